/*
 * Singleton, created lazily, over the private settings SharedPreferences file, with int getters
 * and setters.
 */
package cn.ac.priretro.pcl_base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（语言、轨迹ID等）
 */
public final class SettingsStore {

    private static SettingsStore instance;

    public final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized ensures the first call creates exactly one instance; it is built from
     * Utils.getApp(), not from an activity.
     */
    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore(Utils.getApp());
        }
        return instance;
    }

    public int getInt(String key) {
        // A missing key reads as 0, so a stored 0 can't be told apart from an unset key.
        return prefs.getInt(key, 0);
    }

    public void put(String key, int value) {
        // apply writes asynchronously, but the new value is visible to reads in this process at
        // once.
        prefs.edit().putInt(key, value).apply();
    }
}
