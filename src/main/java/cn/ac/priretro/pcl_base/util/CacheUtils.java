/*
 * Process-wide singleton that keeps boolean flags in memory, each with an expiry time on the
 * elapsed-realtime clock; both maps are guarded by the instance lock.
 */
package cn.ac.priretro.pcl_base.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 内存缓存，每个值在给定秒数后过期
 */
public final class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    private final Map<String, Object> values = new HashMap<>();
    /**
     * Holds each key's deadline in elapsedRealtime milliseconds, which changes to the wall clock
     * don't move.
     */
    private final Map<String, Long> expiries = new HashMap<>();

    private CacheUtils() {
    }

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, boolean value, int saveSeconds) {
        values.put(key, value);
        // Example: saveSeconds 60 at elapsed 1,000,000 ms sets an expiry of 1,060,000; the 1000L
        // keeps the multiplication in long.
        expiries.put(key, SystemClock.elapsedRealtime() + saveSeconds * 1000L);
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Long expiry = expiries.get(key);
        // Missing or expired keys are removed here, only when read, and return defaultValue.
        if (expiry == null || SystemClock.elapsedRealtime() >= expiry) {
            values.remove(key);
            expiries.remove(key);
            return defaultValue;
        }
        return (Boolean) values.get(key);
    }
}
