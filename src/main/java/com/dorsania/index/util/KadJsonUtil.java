package com.dorsania.index.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values out of a JSONObject without throwing: a missing, null or mistyped value gives the
 * default, in the default's type (String, Integer, Long, Double, Boolean).
 */
public class KadJsonUtil {

    public static Object parseJson(JSONObject json, String key, Object defaultValue) {
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof String) {
                return json.getString(key);
            } else if (defaultValue instanceof Integer) {
                return json.getInt(key);
            } else if (defaultValue instanceof Long) {
                return json.getLong(key);
            } else if (defaultValue instanceof Double) {
                return json.getDouble(key);
            } else if (defaultValue instanceof Float) {
                return (float) json.getDouble(key);
            } else if (defaultValue instanceof Boolean) {
                return json.getBoolean(key);
            }
            return json.get(key);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
