/*
 * Converts objects to JSON text and back through one static Gson instance shared by every call.
 */
package com.zalvebex.library.utils.json;

import com.google.gson.Gson;

/**
 * Gson to and from JSON text.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
