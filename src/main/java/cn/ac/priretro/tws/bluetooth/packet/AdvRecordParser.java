/*
 * Splits a raw advertising payload into length-type-data records, walking it front to back until
 * the bytes run out or a record cannot be read.
 */
package cn.ac.priretro.tws.bluetooth.packet;

import java.util.ArrayList;
import java.util.List;

public final class AdvRecordParser {

    public static List<AdvRecord> parseRecords(byte[] record) {
        List<AdvRecord> recordList = new ArrayList<>();
        int currentIndex = 0;
        while (currentIndex < record.length) {
            AdvRecord result = null;
            // A record needs at least a length byte and a type byte, plus a positive length.
            // Because the byte is signed, a zero length or any length of 0x80 and above ends
            // parsing.
            if (record.length - currentIndex >= 2 && record[currentIndex] > 0) {
                int length = record[currentIndex] & 0xFF;
                int type = record[currentIndex + 1] & 0xFF;
                if (currentIndex + 2 < record.length) {
                    result = new AdvRecord();
                    // The payload runs from after the type byte to currentIndex + length
                    // inclusive, so bytes 02 01 06 at index 0 give data {06}. A declared length
                    // past the end is clamped to the last byte, and a length of 1 leaves data null
                    // because copyRange gets start after end.
                    int endByte = currentIndex + 2 + length - 2;
                    if (endByte >= record.length) {
                        endByte = record.length - 1;
                    }
                    result.type = type;
                    result.length = length;
                    result.data = ByteUtils.copyRange(record, currentIndex + 2, endByte);
                }
            }
            if (result == null)
                break;
            recordList.add(result);
            // Skipping the length byte plus the declared length lands on the next record's length
            // byte; for 02 01 06 the index moves from 0 to 3.
            currentIndex += (result.length + 1);
        }
        return recordList;
    }

}
