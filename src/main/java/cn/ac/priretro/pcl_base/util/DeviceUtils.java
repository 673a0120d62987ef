/*
 * Collects hardware identifiers (serial, Wi-Fi MAC, interface MACs) and the model name, turning
 * every failure or unknown value into an empty string, and tells whether an ID string is
 * meaningful.
 */
package cn.ac.priretro.pcl_base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.Collections;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * @return 序列号，无权限或未知时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        String serial;
        try {
            // From O on, Build.getSerial needs READ_PHONE_STATE and throws SecurityException
            // without it; older releases use the static field.
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
        // Build.UNKNOWN is the placeholder value reported when no serial is available.
        return Build.UNKNOWN.equals(serial) ? "" : StringUtils.nullToEmpty(serial);
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac() {
        try {
            WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Recent Android versions report the fixed placeholder 02:00:00:00:00:00 here, and
            // isValidId rejects it.
            return StringUtils.nullToEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getEthernetMac() {
        return getMac("eth0");
    }

    /**
     * 移动网络（或其余任一有硬件地址的）接口的MAC
     */
    public static String getNetworkMac() {
        // A null name selects the first non-loopback interface that has a hardware address, in
        // enumeration order.
        return getMac(null);
    }

    private static String getMac(String interfaceName) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Skips interfaces without a hardware address, loopback interfaces and, when a
                // name is given, every interface with another name.
                if (mac == null || mac.length == 0 || ni.isLoopback()
                        || (interfaceName != null && !interfaceName.equals(ni.getName()))) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two lowercase hex digits, joined by colons; %02x prints a
                    // negative byte unsigned, so (byte) 0xAB becomes ab.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 空、02:00:00:00:00:00 或全零的ID无效
     */
    public static boolean isValidId(String id) {
        // Removing every 0, colon and hyphen leaves nothing for an all-zero ID such as
        // 00:00:00:00:00:00 or 0-0, so that ID is rejected.
        return !StringUtils.isEmpty(id) && !"02:00:00:00:00:00".equals(id) && !id.replaceAll("[0:\\-]", "").isEmpty();
    }

    public static String getModelName() {
        return Build.MODEL;
    }
}
