/*
 * Callback type that ForegroundNotification holds for clicks on the keep-alive notification; it
 * receives a Context and the click Intent.
 */
package cn.ac.priretro.tws.keepalive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {
    void foregroundNotificationClick(Context context, Intent intent);
}
