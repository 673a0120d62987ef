/*
 * Tapping the notification reaches the listener only when the broadcast carries the configured
 * action and both the notification and its listener are set; any other broadcast is ignored.
 */
package cn.ac.priretro.tws.keepalive.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ac.priretro.tws.keepalive.config.ForegroundNotification;
import cn.ac.priretro.tws.keepalive.config.KeepAliveConfig;

/**
 * Receives the tap on the keep-alive notification and hands it to the click listener of the
 * configured ForegroundNotification.
 */
public final class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ForegroundNotification notification = KeepAliveConfig.foregroundNotification;
        // Calling equals on the configured action means a null intent action simply fails the
        // check, but notificationAction itself must not be null.
        if (KeepAliveConfig.notificationAction.equals(intent.getAction()) && notification != null
                && notification.getForegroundNotificationClickListener() != null) {
            notification.getForegroundNotificationClickListener().foregroundNotificationClick(context, intent);
        }
    }
}
