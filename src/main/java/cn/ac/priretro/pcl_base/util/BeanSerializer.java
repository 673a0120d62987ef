/*
 * Wraps one shared Gson instance for turning objects into JSON and back.
 */
package cn.ac.priretro.pcl_base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson序列化
 */
public final class BeanSerializer {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private BeanSerializer() {
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        return GSON.fromJson(json, clz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Builds a runtime List type for fromJson(String, Type); for example, getListType(User.class)
     * yields List<User>, which a plain Class argument cannot express.
     */
    public static Type getListType(Class<?> clz) {
        return TypeToken.getParameterized(List.class, clz).getType();
    }
}
