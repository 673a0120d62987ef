/*
 * Null-tolerant helpers over org.json. A null JSONObject passed to any reader behaves like an
 * empty object. Failures while writing are printed, not thrown.
 */
package cn.ac.priretro.pcl_base.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * org.json读写：缺少的键或对象读作 ""、0 或 null，写入不抛异常
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws for a null key or a non-finite number; such writes are logged
            // and skipped.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean has(JSONObject json, String key) {
        return json != null && json.has(key);
    }

    public static String getString(JSONObject json, String key) {
        Object value = json == null ? null : json.opt(key);
        // An explicit JSON null reads as "" rather than the text null; numbers and booleans come
        // back through toString, so 12 gives "12".
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public static int getInt(JSONObject json, String key) {
        // optInt converts numeric strings and truncates doubles, so "7" or 7.9 gives 7; anything
        // else gives 0.
        return json == null ? 0 : json.optInt(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        // Also returns null when the key holds a value that is not an object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /**
     * @throws IllegalArgumentException 不是JSON对象时
     */
    public static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static List<JSONObject> toJsonObjectList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Elements that are not objects, such as strings, numbers or null, are dropped, so
                // the list can be shorter than the array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
