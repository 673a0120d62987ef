/*
 * Stores and reads typed values in one private SharedPreferences file obtained through
 * Utils.getApp(). put chooses the setter from the runtime type of the value, and get chooses the
 * getter from the runtime type of the default.
 */
package cn.ac.priretro.pcl_base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，值的类型由传入的值或默认值决定
 */
public final class SpUtils {

    private static final String SP_NAME = "spUtils";

    private SpUtils() {
    }

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text; null is passed to
            // putString, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background, and later reads in this process see the value at once.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        SharedPreferences sp = sp();
        Object value;
        // The default's type must match the type that put stored; get(key, 0) on a key stored as a
        // Long throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // A null default reads a String and returns null when the key is missing.
            value = sp.getString(key, (String) defaultValue);
        }
        // T is inferred at the call site, so int frequency = get(key, 0) unboxes the returned
        // Integer.
        return (T) value;
    }
}
