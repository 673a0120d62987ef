/*
 * Vibrates the device once for 200 milliseconds through the Application's system vibrator, and
 * does nothing when no vibrator service is returned.
 */
package cn.ac.priretro.pcl_base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;

public final class VibrateUtils {

    private VibrateUtils() {
    }

    @SuppressLint("MissingPermission")
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }
}
