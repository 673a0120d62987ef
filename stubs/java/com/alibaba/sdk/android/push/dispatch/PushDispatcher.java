package com.alibaba.sdk.android.push.dispatch;

import android.util.Log;

/**
 * Stand-in for the Alibaba push SDK (not served): with no push server here, reported errors go to
 * the log. Null until PushServiceFactory.init ran.
 */
public class PushDispatcher {

    private static PushDispatcher instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new PushDispatcher();
        }
    }

    public static synchronized PushDispatcher getInstance() {
        return instance;
    }

    public void reportError(String code, String message, String appKey) {
        Log.w("PushDispatcher", "push error " + code + ": " + message + " (appKey " + appKey + ")");
    }
}
