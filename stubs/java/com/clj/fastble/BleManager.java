package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Stand-in for FastBle's BleManager (not served): holds the device's Bluetooth adapter and its
 * connection settings. The app scans with android.bluetooth itself and asks this only whether
 * Bluetooth is on.
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private BluetoothAdapter bluetoothAdapter;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private int operateTimeout;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    /** False before {@link #init} and on a device without Bluetooth. */
    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * This stub only stores the log flag, reconnect count and interval, and operate timeout, and
     * nothing reads them; FastBle uses them for its logging, connection retries and operation
     * timeouts.
     */
    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = count;
        reConnectInterval = intervalMillis;
        return this;
    }

    public BleManager setOperateTimeout(int timeoutMillis) {
        operateTimeout = timeoutMillis;
        return this;
    }
}
