/*
 * Static helpers for the bluetooth feature: hex string and byte array conversion, an
 * RSSI-to-distance estimate, reading the local adapter's MAC address across Android versions, and
 * a length-dependent hex prefix. The methods share no state and can be called in any order.
 */
package cn.ac.priretro.tws.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class BluetoothUtils {

    /**
     * HexString to ByteArray
     */
    public static byte[] hexToBytes(String hexString) {
        int length = hexString.length();
        byte[] bytes;
        // An odd-length string gets a leading zero so it splits into whole bytes, so "ABC" becomes
        // "0ABC" and yields {0x0A, 0xBC}. Any non-hex character makes parseInt throw
        // NumberFormatException.
        if (length % 2 == 1) {
            length += 1;
            bytes = new byte[length / 2];
            hexString = "0" + hexString;
        } else {
            bytes = new byte[length / 2];
        }
        for (int i = 0, j = 0; j < length; i++, j += 2) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(j, j + 2), 16);
        }
        return bytes;
    }


    /**
     * ByteArray to HexString
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return "";
        StringBuilder stringBuilder = new StringBuilder("");

        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes in 0..255, and single digits are zero-padded,
            // so 0x0F gives "0f". Output is lowercase.
            String byteStr = Integer.toHexString(bytes[i] & 0xFF);
            if (byteStr.length() < 2) stringBuilder.append(0);
            stringBuilder.append(byteStr);
        }
        return stringBuilder.toString();
    }

    /**
     * Estimates the distance in meters from an RSSI value.
     */
    public static double rssiToMeters(int mRssi) {
        int mPower = -59;// -59 rssi from 1m
        int mPathLossExponent = 2;
        // Computes 10^((|rssi| - 59) / 20), so an RSSI of -59 gives 1 m and -79 gives 10 m.
        // Because of the absolute value, a positive input is treated like its negative.
        return Math.pow(10d, ((double) Math.abs(mRssi) + mPower) / (10 * mPathLossExponent));
    }

    /**
     * get bluetooth address
     */
    public static String getBluetoothMac() {
        //api>=26  return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 on, the method returns null without touching the adapter.
            return null;
        } else {
            //API 23-25
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 to 25 the adapter's private mService field is made accessible and its
                // getAddress method invoked by reflection. Any exception is printed and null is
                // returned.
                try {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    Field mService = defaultAdapter.getClass().getDeclaredField("mService");
                    mService.setAccessible(true);
                    Object bluetoothManagerService = mService.get(defaultAdapter);
                    if (bluetoothManagerService == null) {
                        return null;
                    }
                    Method address = bluetoothManagerService.getClass().getMethod("getAddress");
                    Object invoke = address.invoke(bluetoothManagerService);
                    // Only a String result is returned; anything else falls through to null.
                    if (invoke != null && invoke instanceof String) {
                        return (String) invoke;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            } else {
                //below API 23
                return BluetoothAdapter.getDefaultAdapter().getAddress();
            }
        }
    }

    /**
     * Prefixes an even-length hex string with "211108" and an odd-length one with "22099".
     */
    public static String prefixHexString(String value) {
        // Null is returned unchanged. The prefix makes every non-null result even in length, so
        // "AB" becomes "211108AB" and "ABC" becomes "22099ABC", eight characters each, and
        // hexToBytes can split it without padding.
        if (value != null) {
            if (value.length() % 2 == 0) {
                value = "211108" + value;
            } else {
                value = "22099" + value;
            }
        }
        return value;
    }
}
