/*
 * Tells whether a service of the given class is running by scanning ActivityManager's list of
 * running services.
 */
package cn.ac.priretro.pcl_base.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ServiceUtils {

    private ServiceUtils() {
    }

    public static boolean isServiceRunning(Class<?> clz) {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // From Android O on, getRunningServices returns only the caller's own services;
        // Integer.MAX_VALUE removes the limit on the list size.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Matches the fully qualified class name against every entry that is reported.
                if (clz.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
