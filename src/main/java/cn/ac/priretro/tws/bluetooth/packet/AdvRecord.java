/*
 * Holds one parsed advertising record, with its length byte, type byte and payload, and renders it
 * as a single debug line.
 */
package cn.ac.priretro.tws.bluetooth.packet;

public final class AdvRecord {

    /**
     * Raw length byte as read by AdvRecordParser, where the payload spans length minus one bytes.
     */
    public int length;

    public int type;

    public byte[] data;

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder();
        string.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));
        String formatString;
        // Types 8 and 9 print each payload byte as a character, and every other type prints
        // space-separated two-digit hex, so bytes 0x41 0x42 give "AB" or "41 42 ".
        switch (type) {
            case 8: case 9 :
                formatString = "%c";
                break;

            default:
                formatString = "%02X ";
                break;
        }
        string.append(" -> ");
        StringBuilder stringBuilder = new StringBuilder();
        // If formatting fails, for example when data is null, the payload is appended as plain hex
        // instead; toHex gives an empty string for null.
        try {
            for (byte b : data) {
                stringBuilder.append(String.format(formatString, b & 0xff));
            }
            string.append(stringBuilder.toString());

        } catch (Exception e) {
            string.append(ByteUtils.toHex(data));
        }
        return string.toString();
    }

}
