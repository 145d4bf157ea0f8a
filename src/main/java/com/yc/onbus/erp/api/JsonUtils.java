package com.yc.onbus.erp.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * The shared Gson instance and null-tolerant helpers for reading JSON replies.
 */
public final class JsonUtils {

    public static final Gson gson = new Gson();
    public static final JsonParser parser = new JsonParser();

    private JsonUtils() {
    }

    /**
     * Parses text into a JSON tree; null, blank or malformed text gives null.
     */
    public static JsonElement parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Same as parse(String). */
    public static JsonElement parseJson(String json) {
        return parse(json);
    }

    /** Same as parse(String). */
    public static JsonElement parseElement(String json) {
        return parse(json);
    }

    /** Gson's fromJson for the given type; null or blank text gives null. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * The element as text: a primitive gives its value (a string without quotes), an object or
     * array its JSON text, null or JSON null the default.
     */
    public static String getString(JsonElement element, String defaultValue) {
        if (element == null || element.isJsonNull()) {
            return defaultValue;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /** Same as getString(JsonElement, String). */
    public static String optString(JsonElement element, String defaultValue) {
        return getString(element, defaultValue);
    }

    /** Same as getString(JsonElement, String). */
    public static String getAsString(JsonElement element, String defaultValue) {
        return getString(element, defaultValue);
    }

    /**
     * The element as an int: a number, or a string holding a number ("12", "12.0"); anything
     * else gives the default.
     */
    public static int getInt(JsonElement element, int defaultValue) {
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            if (primitive.isNumber()) {
                return primitive.getAsNumber().intValue();
            }
            if (primitive.isString()) {
                String text = primitive.getAsString().trim();
                if (text.isEmpty()) {
                    return defaultValue;
                }
                return (int) Double.parseDouble(text);
            }
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return defaultValue;
    }

    /** The element if it is an array, otherwise the default. */
    public static JsonArray toArray(JsonElement element, JsonArray defaultValue) {
        if (element != null && element.isJsonArray()) {
            return element.getAsJsonArray();
        }
        return defaultValue;
    }

    /** Same as toArray(JsonElement, JsonArray). */
    public static JsonArray toJsonArray(JsonElement element, JsonArray defaultValue) {
        return toArray(element, defaultValue);
    }

    /** Same as toArray(JsonElement, JsonArray). */
    public static JsonArray asArray(JsonElement element, JsonArray defaultValue) {
        return toArray(element, defaultValue);
    }
}
