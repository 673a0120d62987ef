/*
 * Reads the device IMEI through TelephonyManager, falling back to an empty string.
 */
package cn.ac.priretro.pcl_base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    /**
     * @return IMEI，无权限或不可读时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            return StringUtils.nullToEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }
}
