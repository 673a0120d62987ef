/*
 * Debounces clicks per View by remembering when each view last had a click accepted.
 */
package cn.ac.priretro.pcl_base.util;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防重复点击
 */
public final class ClickUtils {

    /**
     * Weak keys let discarded views be garbage-collected instead of being held by this map.
     */
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    /**
     * 同一个View在intervalMillis内再次点击时返回false
     */
    public static boolean isValidClick(View view, long intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last < intervalMillis) {
            return false;
        }
        // Only accepted clicks update the time; with a 500 ms interval, clicks at 0, 300 and 600
        // ms pass, fail and pass.
        LAST_CLICKS.put(view, now);
        return true;
    }
}
