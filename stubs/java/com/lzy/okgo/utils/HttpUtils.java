/*
 * Null checking and main-looper posting helpers.
 */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for OkGo's helpers. */
public class HttpUtils {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
