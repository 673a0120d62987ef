/*
 * Runs a BLE scan and an advertisement for the same device. startScan picks the scanner API by SDK
 * level: on Android M and later a BluetoothLeScanner callback hands each ScanResult to the shared
 * ContactRecorder, while older releases use the adapter's legacy scan and build the bean inside
 * the callback from the raw record. startAdvertising broadcasts deviceId so that peers can read it
 * back, and stop ends whichever scan was started and then the advertisement. The scanning flag
 * links these steps: it turns true only once a scan has been requested, and stop checks it before
 * calling a stop method.
 */
package cn.ac.priretro.tws.bluetooth.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;
import android.support.v4.app.ActivityCompat;

import cn.ac.priretro.app_base.bean.db.BlueToothBean;
import cn.ac.priretro.app_base.http.HttpManager;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.bluetooth.packet.AdvertisingData;
import cn.ac.priretro.tws.bluetooth.util.BluetoothUtils;

import com.clj.fastble.BleManager;

import java.util.Collections;

/**
 * Starts BLE scans and passes each sighting to a ContactRecorder. Nothing here assigns
 * bluetoothAdapter, so it must be set before startScan is called.
 */
public final class BleScanner {
    /**
     * Set only on Android M and later; stop uses its presence to pick the newer stop call over
     * stopLeScan.
     */
    public ScanCallback scanCallback;
    /**
     * Set only on releases before M, where the legacy adapter scan is used.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback;
    /**
     * Volatile, so a write from one thread is seen by other threads reading it; true only after
     * startScan reached a start call.
     */
    public volatile boolean scanning = false;
    public int scanState = 0;

    public BluetoothManager bluetoothManager = null;
    public BluetoothAdapter bluetoothAdapter = null;
    public AdvertiseSettings advertiseSettings = null;
    public AdvertiseData advertiseData = null;
    public AdvertiseData scanResponseData = null;
    public LoggingAdvertiseCallback advertiseCallback = null;
    public BluetoothLeAdvertiser advertiser = null;

    /**
     * Configures the shared BleManager singleton with logging on, one reconnect attempt after 5000
     * ms, and a 5000 ms operation timeout.
     */
    public BleScanner() {
        BleManager.getInstance().init(Utils.getApp());
        BleManager manager = BleManager.getInstance();
        manager.enableLog(true);
        manager.setReConnectCount(1, 5000L);
        manager.setOperateTimeout(5000);
        // deviceId is set only when READ_PHONE_STATE is granted; otherwise it stays null. The
        // recorder is always there for the scan callbacks.
        if (ActivityCompat.checkSelfPermission(Utils.getApp().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            this.deviceId = HttpManager.getUserInfo().getDeviceIdType() + HttpManager.getUserInfo().getDeviceId();
        }
        recorder = new ContactRecorder();
    }

    /**
     * Holds the type digit followed by the id, the form that the advertisement and ContactRecorder
     * expect; it may be null, as the constructor shows.
     */
    public String deviceId;
    /**
     * One recorder serves both scan paths, so its duplicate filter covers sightings from either
     * API.
     */
    ContactRecorder recorder;

    private static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb");


    public final void startScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Low-power scanning that reports every matching advertisement, not only the
            // first-match and lost events.
            ScanSettings.Builder settingBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
            settingBuilder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            settingBuilder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
            ScanSettings scanSettings = settingBuilder.build();

            // An empty filter matches every device; it is passed only below Android Q.
            ScanFilter filter = new ScanFilter.Builder()
                    .build();

            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    recorder.handleScanResult(result);
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    // A failed scan is passed on as null, which handleScanResult ignores, so a
                    // failure writes no record.
                    recorder.handleScanResult(null);
                    super.onScanFailed(errorCode);
                }
            };

            //开始扫描

            if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeScanner() == null) {
                scanning = false;
                return;
            } else {

                // Android Q and later get a null filter list and earlier releases get the single
                // empty filter, so both scan all nearby devices.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSettings, scanCallback);
                } else {
                    bluetoothAdapter.getBluetoothLeScanner().startScan(Collections.singletonList(filter), scanSettings, scanCallback);
                }

            }
        } else {
            if (bluetoothAdapter == null) {
                scanning = false;
                return;
            } else {
                leScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        // The legacy path parses the raw record and applies service data only;
                        // unlike handleScanResult, it never reads the device name.
                        AdvertisingData data = new AdvertisingData(scanRecord);
                        BlueToothBean bean = ContactRecorder.createBlueToothBean(BluetoothUtils.rssiToMeters(rssi), device.getAddress(), rssi);
                        recorder.applyServiceData(data.records, bean);
                        recorder.saveIfNew(bean);
                    }
                };
                bluetoothAdapter.startLeScan(leScanCallback);
            }
        }
        // Reached only when one of the two start calls was made.
        scanning = true;
    }

    /**
     * Advertises the own id (deviceId, type digit first) in the prefixHexString form that
     * ContactRecorder reads back: as 16-bit service data (applyServiceData) where it is hex,
     * otherwise as the device name (applyDeviceName) in the scan response.
     */
    public final void startAdvertising() {
        if (bluetoothAdapter == null || bluetoothAdapter.getBluetoothLeAdvertiser() == null) {
            return;
        }
        advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        // The advertisement is not connectable, so peers can read it but cannot open a connection.
        advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_POWER)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .setConnectable(false)
                .build();
        String id = BluetoothUtils.prefixHexString(deviceId);
        AdvertiseData.Builder data = new AdvertiseData.Builder();
        AdvertiseData.Builder response = new AdvertiseData.Builder();
        // The pattern has to match the whole string, so a single non-hex character sends the id
        // through the device-name path.
        if (id.matches("[0-9a-fA-F]+")) {
            data.addServiceData(SERVICE_UUID, BluetoothUtils.hexToBytes(id));
        } else {
            bluetoothAdapter.setName(id);
            response.setIncludeDeviceName(true);
        }
        advertiseData = data.build();
        scanResponseData = response.build();
        // Kept in a field because stopAdvertising must receive the same callback instance.
        advertiseCallback = new LoggingAdvertiseCallback();
        advertiser.startAdvertising(advertiseSettings, advertiseData, scanResponseData, advertiseCallback);
    }

    /**
     * Stops the scan and the advertising that startScan and startAdvertising began.
     */
    public final void stop() {
        if (bluetoothAdapter == null) {
            return;
        }
        // The newer stop call is tried first; a leScanCallback is stopped only when no
        // scanCallback exists.
        if (scanning && scanCallback != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        } else if (scanning && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        scanning = false;
        // Advertising is stopped whatever the scan state was.
        if (advertiser != null && advertiseCallback != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
    }

    /**
     * Returns false when BleManager.getInstance() yields null instead of calling through it.
     */
    public static boolean isBluetoothEnabled() {

        if (BleManager.getInstance() != null) {
            return BleManager.getInstance().isBlueEnable();
        } else {
            return false;
        }

    }

}
