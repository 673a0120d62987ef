/*
 * Plays the default notification sound and then vibrates through VibrateUtils to signal an alert.
 */
package cn.ac.priretro.pcl_base.util;

import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * 预警提醒：通知提示音加振动
 */
public final class ReportUtils {

    private ReportUtils() {
    }

    public static void report() {
        Ringtone ringtone = RingtoneManager.getRingtone(Utils.getApp(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // getRingtone can return null when no default notification sound is available; the
        // vibration still runs in that case.
        if (ringtone != null) {
            ringtone.play();
        }
        VibrateUtils.vibrate();
    }
}
