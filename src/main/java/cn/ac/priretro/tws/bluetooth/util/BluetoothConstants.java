/*
 * Declares two characteristic UUIDs and a packet limit as public, non-final statics, so any code
 * can reassign them for the whole process.
 */
package cn.ac.priretro.tws.bluetooth.util;

import java.util.UUID;

public final class BluetoothConstants {

    public static UUID notifyCharacteristicUuid = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static UUID writeCharacteristicUuid = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    public static int packetLimit = 6;
}
