package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

/**
 * Stand-in for the Alibaba push SDK (not served): a logger with a fixed tag, writing to the log.
 */
public class AmsLogger {

    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void i(String message) {
        Log.i(tag, message);
    }
}
