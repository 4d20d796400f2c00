/*
 * Converts between JSON text and objects through one shared Gson instance, which Gson allows to be
 * used from any thread.
 */
package com.braviza.haifit.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Gson with plain field names, so the beans' field names are the JSON keys.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String mapToJson(Map<String, Object> map) {
        return GSON.toJson(map);
    }

    public static String classToJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonToClass(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> List<T> jsonToClassList(String json, Class<T> cls) {
        // A List's element type is lost at runtime, so a parameterized List<cls> type is built for
        // Gson; a JSON array of objects then comes back as a list of cls instances.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
