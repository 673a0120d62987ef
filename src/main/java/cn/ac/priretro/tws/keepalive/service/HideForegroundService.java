/*
 * Shows the keep-alive notification in the foreground under id 8933, then after 2 s removes it and
 * stops itself. The notification text and icon come from KeepAliveConfig. It is shown only while
 * KeepAliveConfig.foregroundNotification is non-null, which KeepAliveManager.start sets and stop
 * clears. Clicks are broadcast to NotificationClickReceiver with
 * KeepAliveConfig.notificationAction.
 */
package cn.ac.priretro.tws.keepalive.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;
import cn.ac.priretro.tws.keepalive.config.KeepAliveConfig;
import cn.ac.priretro.tws.keepalive.config.NotificationHelper;
import cn.ac.priretro.tws.keepalive.receive.NotificationClickReceiver;

/**
 * desc : 辅助服务，显示前台通知后延时移除通知并停止自身
 */
public class HideForegroundService extends Service {

    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ForegroundNotification notification = KeepAliveConfig.foregroundNotification;
        if (notification != null) {
            Intent intentAction = new Intent(getApplicationContext(), NotificationClickReceiver.class);
            intentAction.setAction(KeepAliveConfig.notificationAction);
            Notification keepAliveNotification = NotificationHelper.buildNotification(this,KeepAliveConfig.title,KeepAliveConfig.content,KeepAliveConfig.iconRes,intentAction);
            startForeground(8933, keepAliveNotification);
        }

        // The handler is created once on the thread running onStartCommand, and each start queues
        // another 2 s stop. onDestroy removes any stops still pending.
        if (handler == null) {
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                stopSelf();
            }
        }, 2000);
        // START_NOT_STICKY means the system does not recreate this service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
