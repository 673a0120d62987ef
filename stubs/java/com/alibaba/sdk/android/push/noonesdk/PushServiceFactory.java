package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.ams.common.config.AmsConfigManager;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.dispatch.PushDispatcher;

import java.util.UUID;

/**
 * Stand-in for the Alibaba push SDK (not served): sets up the push service. The device id is made
 * on the first init and kept in the app's preferences, so it stays the same across starts.
 */
public class PushServiceFactory {

    private static CloudPushService cloudPushService;

    public static synchronized void init(Context context) {
        if (cloudPushService != null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("alibaba_push", Context.MODE_PRIVATE);
        String deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", deviceId).apply();
        }
        AmsConfigManager.init(context);
        PushDispatcher.init();
        cloudPushService = new CloudPushService(deviceId);
    }

    /** Null until {@link #init} ran. */
    public static CloudPushService getCloudPushService() {
        return cloudPushService;
    }
}
