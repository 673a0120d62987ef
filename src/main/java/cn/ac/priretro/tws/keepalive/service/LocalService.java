/*
 * Runs in the main process as a sticky foreground service that binds to RemoteService, which binds
 * back, so each side learns when the other's process goes away. Once connected, each side calls
 * keepAlive on the peer's binder; on a disconnect it restarts both through KeepAliveManager unless
 * KeepAliveConfig.stopped is set. The first onStartCommand of an instance also starts recording
 * through BleScanner and the location, track, blacklist, timer and upload helpers. onDestroy stops
 * the scanner, location and track, and drops the binding and the notification.
 */
package cn.ac.priretro.tws.keepalive.service;

import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.ac.priretro.app_base.upload.UploadScheduler;
import cn.ac.priretro.app_base.util.BlacklistSync;
import cn.ac.priretro.app_base.util.LocationUtils;
import cn.ac.priretro.pcl_base.timertask.TimerTaskManager;
import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.KeepAliveAidl;
import cn.ac.priretro.tws.bluetooth.scan.BleScanner;
import cn.ac.priretro.tws.keepalive.KeepAliveManager;
import cn.ac.priretro.tws.keepalive.config.KeepAliveConfig;
import cn.ac.priretro.tws.keepalive.config.NotificationHelper;
import cn.ac.priretro.tws.keepalive.receive.NotificationClickReceiver;
import cn.ac.priretro.tws.track.util.TrackUtils;

/**
 * desc : 主进程服务：前台通知、与RemoteService互相绑定，并运行蓝牙、定位、轨迹等记录
 */
public final class LocalService extends Service {
    private static final String LOG_TAG = "保活日志";

    private BleScanner scanner;

    /**
     * Binder handed to RemoteService. Its keepAlive only logs the caller's process name.
     */
    private final KeepAliveAidl.Stub binder = new KeepAliveAidl.Stub() {
        @Override
        public void keepAlive(String mainProcessPkgName, String myProcessPkgName, int flag) {
            Log.i(LOG_TAG, "LocalService.keepAlive from " + myProcessPkgName);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Sends the peer this package name and this process's name, which is null when Utils
            // finds no matching process.
            callKeepAlive(service, getPackageName(), Utils.getCurrentProcessName());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The stopped flag separates a deliberate shutdown from a lost peer; without it, a
            // stop would at once restart both services.
            if (!KeepAliveConfig.stopped) {
                KeepAliveManager.startDualProcess();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so each repeated start posts the same notification id
        // again.
        startForeground(this);
        // No BIND_AUTO_CREATE: the binding watches RemoteService but does not keep it alive once
        // KeepAliveManager.stop stops it.
        bindService(new Intent(this, RemoteService.class), connection, Context.BIND_IMPORTANT);
        // Below Nougat MR1 the helper service takes the notification away again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            startService(new Intent(this, HideForegroundService.class));
        }
        startRecording();
        // START_STICKY asks the system to recreate the service after its process is killed and
        // call onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    /**
     * Starts Bluetooth scanning and advertising of the own id, location, track, blacklist sync,
     * the timer tasks and the upload work, once per service instance.
     */
    private void startRecording() {
        // Guards against repeated onStartCommand calls. scanner is cleared only in onDestroy, so a
        // new instance starts recording again.
        if (scanner != null) {
            return;
        }
        scanner = new BleScanner();
        // The manager and adapter may be null on a device without Bluetooth; both are set before
        // any scan starts.
        scanner.bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        scanner.bluetoothAdapter = scanner.bluetoothManager == null ? null : scanner.bluetoothManager.getAdapter();
        // Without the own id (READ_PHONE_STATE not granted) it neither scans nor advertises.
        if (scanner.deviceId != null) {
            scanner.startScan();
            scanner.startAdvertising();
        }
        LocationUtils.startLocation();
        TrackUtils.start();
        BlacklistSync.syncBlacklist();
        TimerTaskManager.scheduleAll(this);
        UploadScheduler.schedule(this);
    }

    @Override
    public void onDestroy() {
        if (scanner != null) {
            // Only the scanner, location and track are stopped here. Blacklist sync, timer tasks
            // and upload scheduling started in startRecording are not undone by this service.
            scanner.stop();
            scanner = null;
        }
        LocationUtils.stopLocation();
        TrackUtils.stop();
        unbindService(connection);
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Posts the keep-alive notification (id 8933, cancelled by KeepAliveManager.stop); its tap
     * goes to NotificationClickReceiver.
     */
    static void startForeground(Service service) {
        // Explicit target class with the configured action, which NotificationClickReceiver checks
        // before forwarding the tap.
        Intent clickIntent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
        clickIntent.setAction(KeepAliveConfig.notificationAction);
        service.startForeground(8933, NotificationHelper.buildNotification(service, KeepAliveConfig.title,
                KeepAliveConfig.content, KeepAliveConfig.iconRes, clickIntent));
    }

    /**
     * Shared by both services. A RemoteException, for example when the peer process has died, is
     * logged and not rethrown.
     */
    static void callKeepAlive(IBinder service, String mainProcessPkgName, String myProcessPkgName) {
        try {
            KeepAliveAidl.Stub.asInterface(service).keepAlive(mainProcessPkgName, myProcessPkgName, 0);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "keepAlive-->" + e.getMessage());
        }
    }
}
