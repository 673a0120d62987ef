/*
 * Small byte-array helpers used by the advertising parser: hex rendering, trailing-zero trimming,
 * emptiness checks and inclusive range copies.
 */
package cn.ac.priretro.tws.bluetooth.packet;

import java.util.Arrays;

public final class ByteUtils {

    public static final byte[] EMPTY = new byte[0];

    public static String toHex(byte[] data) {
        StringBuilder result = new StringBuilder();
        if (!ByteUtils.isEmpty(data)) {
            for (int i = 0; i < data.length; i++) {
                // %02X applied to a Byte prints its unsigned value, so -1 becomes "FF" rather than
                // a longer negative form.
                result.append(String.format("%02X", data[i]));
            }
        }
        return result.toString();
    }

    public static byte[] trimTrailingZeros(byte[] data) {
        int i;
        // Walks back from the end past zero bytes. i stops on the last non-zero index, or -1 if
        // every byte is zero, so {01 00 00} gives {01} and {00 00} gives an empty array.
        for (i = data.length - 1;
             i >= 0 && data[i] == 0;
             i--);
        return Arrays.copyOfRange(data, 0, i + 1);
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /**
     * Copies sourceArray[startIndex..endIndex] with both ends included, so indices 1 and 2 of
     * {a,b,c} give {b,c}. It returns null instead of throwing for a null source, for either index
     * outside the array, or for start after end.
     */
    public static byte[] copyRange(byte[] sourceArray, int startIndex, int endIndex) {
        byte[] destinationArray = null;
        boolean error = false;
        if (sourceArray == null) {
            error = true;
        } else if (startIndex < 0 || startIndex >= sourceArray.length) {
            error = true;
        } else if (endIndex < 0 || endIndex >= sourceArray.length) {
            error = true;
        }
        if (!error) {
            if (startIndex > endIndex) {
                error = true;
            } else {
                int destArraySize = endIndex - startIndex + 1;
                int destIndex = 0;
                destinationArray = new byte[destArraySize];
                for (int i = startIndex; i <= endIndex; i++) {
                    destinationArray[destIndex++] = sourceArray[i];
                }
            }
        }
        return destinationArray;
    }

}
