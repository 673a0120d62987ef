/*
 * Holds a public JSONObject that can be seeded with one key and value through JsonUtils.put;
 * callers read and extend the json field directly.
 */
package cn.ac.priretro.app_base.util;

import android.support.annotation.Nullable;

import cn.ac.priretro.pcl_base.util.JsonUtils;

import org.json.JSONObject;

public final class JsonBuilder {
    public JSONObject json;

    public JsonBuilder() {
        this.json = new JSONObject();
    }

    public JsonBuilder(@Nullable String key, Object value) {
        this();
        JsonUtils.put(json, key, value);
    }

}
