/*
 * Converts between JSON text and objects through one shared Gson instance, which Gson allows to be
 * reused across threads.
 */
package com.zentenix.utils;

import com.google.gson.Gson;

/**
 * JSON to objects and back, with Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String objectToJson(Object object, Class<?> type) {
        return GSON.toJson(object, type);
    }
}
