/*
 * The guard-process half of the pair: a sticky foreground service that binds back to LocalService
 * and does no recording itself. Its connection greets LocalService through
 * LocalService.callKeepAlive. If LocalService disconnects while KeepAliveConfig.stopped is false,
 * it restarts both services through KeepAliveManager.
 */
package cn.ac.priretro.tws.keepalive.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.ac.priretro.pcl_base.util.Utils;
import cn.ac.priretro.tws.KeepAliveAidl;
import cn.ac.priretro.tws.keepalive.KeepAliveManager;
import cn.ac.priretro.tws.keepalive.config.KeepAliveConfig;

/**
 * desc : 守护进程服务，与LocalService互相绑定，一方断开时重新拉起另一方
 */
public final class RemoteService extends Service {
    private static final String LOG_TAG = "保活日志";

    private final KeepAliveAidl.Stub binder = new KeepAliveAidl.Stub() {
        @Override
        public void keepAlive(String mainProcessPkgName, String myProcessPkgName, int flag) {
            Log.i(LOG_TAG, "RemoteService.keepAlive from " + myProcessPkgName);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LocalService.callKeepAlive(service, getPackageName(), Utils.getCurrentProcessName());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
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
        // Reuses LocalService's notification builder, so both services post the same notification
        // id and content.
        LocalService.startForeground(this);
        // No BIND_AUTO_CREATE: the binding watches LocalService but does not keep it alive once
        // KeepAliveManager.stop stops it.
        bindService(new Intent(this, LocalService.class), connection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releases the binding made in onStartCommand before removing the foreground notification.
        unbindService(connection);
        stopForeground(true);
        super.onDestroy();
    }
}
