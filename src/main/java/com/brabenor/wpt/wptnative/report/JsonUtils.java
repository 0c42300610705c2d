/*
 * Converts between JSON text and Java objects through one Gson instance, which is created in a
 * static block when the class loads. fromJson and toJson catch every exception, print it and
 * return null, so a caller cannot tell bad input from a null result. fromJsonStrict leaves Gson's
 * exceptions to the caller. The list and set readers build the full generic type at run time from
 * the element class.
 */
package com.brabenor.wpt.wptnative.report;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
    
    private static Gson gson = null;
    
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }
    
    public static <T> T fromJson(String json, Class<T> cls) {
        T entity = null;
        try {
            if (gson != null) {
                entity = gson.fromJson(json, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static String toJson(Object cls) {
        String json = null;
        try {
            if (gson != null) {
                json = gson.toJson(cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
    
    public static <T> Map<String, T> fromJsonMap(String json) {
        Map<String, T> tmap = null;
        if (gson != null) {
            tmap = gson.fromJson(json, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return tmap;
    }
    
    /**
     * Parses the same way as fromJson but without the catch, so malformed JSON reaches the caller
     * as Gson's exception instead of a null return.
     */
    public static <T> T fromJsonStrict(String json, Class<T> clazz) throws Exception {
        T entity = null;
        if (gson != null) {
            entity = gson.fromJson(json, clazz);
        }
        return entity;
    }
    
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        List<T> list = null;
        if (gson != null) {
            // TypeToken.getParameterized rebuilds the element type that erasure removes, so
            // passing String.class gives Gson a List<String> type to read into.
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return list;
    }
    
    public static <T> Set<T> fromJsonSet(String json, Class<T> clazz) {
        Set<T> set = null;
        if (gson != null) {
            set = gson.fromJson(json, TypeToken.getParameterized(Set.class, clazz).getType());
        }
        return set;
    }

}
