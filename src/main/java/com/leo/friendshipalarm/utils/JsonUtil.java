/*
 * Converts objects to JSON and back with one shared Gson instance; it cannot be instantiated.
 */
package com.leo.friendshipalarm.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 对象与JSON的互相转换
 */
public class JsonUtil {
    /**
     * One Gson is reused for every call instead of being created on each conversion.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String entityToJson(Object entity) {
        return GSON.toJson(entity);
    }

    public static <T> T jsonToEntity(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToEntityList(String json, Class<T> clazz) {
        // The type is built as List<clazz>, so the elements come back as clazz objects rather than
        // Gson's generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
