/*
 * Builds a raw BLE advertising packet by hand and checks AdvertisingData, AdvRecordParser and
 * ContactRecorder.applyServiceData on it. Each AD structure is a length byte, which counts the
 * type byte and the data, then the type, then the data.
 */
package cn.ac.priretro.tws.bluetooth.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.tws.bluetooth.packet.AdvRecord;
import cn.ac.priretro.tws.bluetooth.packet.AdvRecordParser;
import cn.ac.priretro.tws.bluetooth.packet.AdvertisingData;
import cn.ac.priretro.tws.bluetooth.util.BluetoothUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Scan records into AD records, and the advertised id out of them. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisedIdParsingTest {

    @Test
    public void paddedPacketGivesItsRecordsAndTheOddLengthIdComesBack() {
        // "37001" has odd length, so it goes out in the 22099 form.
        byte[] id = BluetoothUtils.hexToBytes(BluetoothUtils.prefixHexString("37001"));
        // The trailing 4 zero bytes are padding; a zero length byte ends parsing, so the padding
        // yields no record.
        byte[] raw = new byte[3 + 4 + id.length + 4];
        raw[0] = 2; raw[1] = 1; raw[2] = 6;
        // The length counts the type byte 0x16, the two bytes after it and the id, so it is
        // id.length + 3.
        raw[3] = (byte) (id.length + 3); raw[4] = 0x16; raw[5] = (byte) 0xf0; raw[6] = (byte) 0xff;
        System.arraycopy(id, 0, raw, 7, id.length);

        AdvertisingData data = new AdvertisingData(raw);
        assertEquals(2, data.records.size());
        assertEquals(0x16, data.records.get(1).type);
        BlueToothBean bean = new BlueToothBean();
        new ContactRecorder().applyServiceData(data.records, bean);
        // The id comes back as "7001" with id type 3.
        assertEquals("7001", bean.getPeerDeviceId());
        assertEquals(3, bean.getPeerDeviceIdType());
    }

    @Test
    public void overlongRecordIsCutAndZeroLengthEndsParsing() {
        // The second record declares length 9 but only its type and two data bytes remain, so its
        // data is cut to {1, 2}.
        List<AdvRecord> records = AdvRecordParser.parseRecords(new byte[]{2, 1, 6, 9, (byte) 0xff, 1, 2});
        assertEquals(2, records.size());
        assertArrayEquals(new byte[]{1, 2}, records.get(1).data);
        // The zero length byte at index 3 stops parsing, so the bytes after it are never read and
        // one record remains.
        assertEquals(1, AdvRecordParser.parseRecords(new byte[]{2, 1, 6, 0, 9, 1}).size());
    }
}
