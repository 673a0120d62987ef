/*
 * Reports whether tracking may start: Bluetooth on through BleManager, location service on, and
 * app notifications allowed. The checks run in that order, so the first one that is off returns
 * false. SplashActivity uses the answer to choose between the main route and the permission
 * screen.
 */
package cn.ac.priretro.tws._start;

import android.support.v4.app.NotificationManagerCompat;

import cn.ac.priretro.app_base.util.LocationServiceUtils;
import cn.ac.priretro.pcl_base.util.Utils;

public final class PermissionChecker {

    public static boolean isTrackingAllowed() {
        if (!com.clj.fastble.BleManager.getInstance().isBlueEnable()) {
            return false;
        }

        if (!LocationServiceUtils.isLocationEnabled()) {
            return false;
        }

        if (!isNotificationEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * 判断应用通知是否已开启
     */
    public static boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled();
    }
}
