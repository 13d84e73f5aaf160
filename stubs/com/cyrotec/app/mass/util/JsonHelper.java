package com.cyrotec.app.mass.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the host app's Gson helper (outside this plug-in): null or text that does not
 * parse gives null.
 */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T json2obj(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** A JSON array as a modifiable list. */
    public static <T> List<T> json2list(String json, Class<T[]> arrayClass) {
        T[] items = fromJson(json, arrayClass);
        return items == null ? null : new ArrayList<>(Arrays.asList(items));
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String obj2json(Object obj) {
        return toJson(obj);
    }
}
