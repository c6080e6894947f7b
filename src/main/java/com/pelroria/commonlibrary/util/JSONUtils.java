package com.pelroria.commonlibrary.util;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Reads and writes JSONObject values by path. A path is a key, or dotted keys ("data.list") into
 * nested objects; a key that itself contains dots is matched whole first.
 */
public class JSONUtils {

    private JSONUtils() {
    }

    /**
     * Null when the object or path is null, or when any step of the path is missing.
     */
    public static Object getJSONValue(JSONObject jsonObject, String path) {
        if (jsonObject == null || path == null) {
            return null;
        }
        if (jsonObject.containsKey(path)) {
            return jsonObject.get(path);
        }
        Object current = jsonObject;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map) current).get(key);
        }
        return current;
    }

    /**
     * Missing objects along a dotted path are created.
     */
    public static void putJSONValue(JSONObject jsonObject, String path, Object value) {
        if (jsonObject == null || path == null) {
            return;
        }
        if (jsonObject.containsKey(path) || !path.contains(".")) {
            jsonObject.put(path, value);
            return;
        }
        String[] keys = path.split("\\.");
        Map<String, Object> current = jsonObject;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new JSONObject();
                current.put(keys[i], next);
            }
            current = (Map<String, Object>) next;
        }
        current.put(keys[keys.length - 1], value);
    }
}
