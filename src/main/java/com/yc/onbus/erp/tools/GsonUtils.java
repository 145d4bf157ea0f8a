package com.yc.onbus.erp.tools;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.JsonUtils;

/**
 * Small Gson helpers of the clock-in remark screen: parse a reply into a class, and read one
 * value of a JSON object with a fallback.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    /**
     * The JSON text as an instance of clazz; null when the text is empty or does not fit.
     */
    public static <T> T parseJSON(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JsonUtils.gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value under key read as clazz (String, Integer, Long, Double, Boolean or any class Gson
     * maps); defaultValue when the object or the key is missing, the value is null, or it does not
     * convert.
     */
    public static <T> T getValue(JsonObject object, String key, Class<T> clazz, T defaultValue) {
        if (object == null || key == null || !object.has(key)) {
            return defaultValue;
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        try {
            T value = JsonUtils.gson.fromJson(element, clazz);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
