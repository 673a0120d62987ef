/*
 * Parses raw advertising bytes into AdvRecord entries at construction, keeping the zero-trimmed
 * input alongside them for a debug dump.
 */
package cn.ac.priretro.tws.bluetooth.packet;

import java.util.LinkedList;
import java.util.List;

public final class AdvertisingData {

    public byte[] rawData;

    public List<AdvRecord> records = new LinkedList<>();

    public AdvertisingData(byte[] data) {
        // Null or empty input leaves rawData null and records empty.
        if (ByteUtils.isEmpty(data)) {
            return;
        }
        // Trailing zero padding is cut before parsing, so an all-zero buffer yields an empty array
        // and no records.
        rawData = ByteUtils.trimTrailingZeros(data);
        List<AdvRecord> advRecords = AdvRecordParser.parseRecords(rawData);
        records.addAll(advRecords);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        // toHex turns a null rawData into an empty string, so the dump also works for the empty
        // case.
        result.append(String.format("preParse: %s\npostParse:\n", ByteUtils.toHex(rawData)));
        for (int i = 0;i < records.size();i++) {
            result.append(records.get(i).toString());
            if (i != records.size() - 1) {
                result.append("\n");
            }
        }
        return result.toString();
    }

}
