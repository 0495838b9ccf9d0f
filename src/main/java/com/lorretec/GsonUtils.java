/*
 * Gives shared Gson access: the JSON helpers all go through getGson, which returns an instance
 * cached under "delegateGson" if one was put in the map, and otherwise builds once and caches a
 * default that writes nulls and leaves HTML characters unescaped.
 */
package com.lorretec;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * Gson 工具类
 *
 */
public final class GsonUtils {

    public static <T> T fromJson(String str, @NonNull Class<T> type) {
        return getGson().fromJson(str, type);
    }

    public static <T> T fromJsonType(String str, @NonNull Type type) {
        return getGson().fromJson(str, type);
    }


    public static Gson getGson() {
        // Putting a Gson under this key in gsonCache replaces the default for every helper in this
        // class.
        Gson delegateGson = gsonCache.get("delegateGson");
        if (delegateGson != null) {
            return delegateGson;
        }
        Gson defaultGson = gsonCache.get("defaultGson");
        if (defaultGson == null) {
            defaultGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
            gsonCache.put("defaultGson", defaultGson);
        }
        return defaultGson;
    }


    /**
     * 获取class类型的List对象
     */
    public static Type listOf(@NonNull Type type) {
        // For example, listOf(String.class) yields the type List<String>, ready to pass to
        // fromJsonType.
        return TypeToken.getParameterized(List.class, type).getType();
    }

    public static final Map<String, Gson> gsonCache = new ConcurrentHashMap<>();

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }
}
