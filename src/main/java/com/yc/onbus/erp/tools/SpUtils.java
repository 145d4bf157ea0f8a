package com.yc.onbus.erp.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.onbus.erp.OnbusApplication;

/**
 * SharedPreferences access by file name and key. Every caller names the file, for example
 * "app_setting", so one class serves every settings file the app keeps. Values are written with
 * apply(), so a read right after a write sees the new value.
 */
public class SpUtils {

    private static SharedPreferences preferences(String fileName) {
        return OnbusApplication.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Stores the value under its own type: String, Integer, Boolean, Long and Float keep their
     * type, and any other object is stored as its toString() text. A null value removes the key.
     */
    public static void put(String fileName, String key, Object value) {
        SharedPreferences.Editor editor = preferences(fileName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putValue(String fileName, String key, String value) {
        put(fileName, key, value);
    }

    public static void putBoolean(String fileName, String key, boolean value) {
        put(fileName, key, value);
    }

    /**
     * Returns the stored text, or defValue when the key is absent. A key stored under another type
     * reads as the text of that value, so an int stored as 5 reads as "5".
     */
    public static String getString(String fileName, String key, String defValue) {
        SharedPreferences sp = preferences(fileName);
        if (!sp.contains(key)) {
            return defValue;
        }
        Object value = sp.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static String get(String fileName, String key, String defValue) {
        return getString(fileName, key, defValue);
    }

    /**
     * Returns the stored int, or defValue when the key is absent or its value is not a number. A
     * number stored as text, such as "3", reads as 3.
     */
    public static int getInt(String fileName, String key, int defValue) {
        Object value = preferences(fileName).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static long getLong(String fileName, String key, long defValue) {
        Object value = preferences(fileName).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    /**
     * Returns the stored boolean, or defValue when the key is absent. The text "true" or "false"
     * stored as a String reads as that boolean.
     */
    public static boolean getBoolean(String fileName, String key, boolean defValue) {
        Object value = preferences(fileName).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text)) {
                return false;
            }
        }
        return defValue;
    }

    public static void remove(String fileName, String key) {
        preferences(fileName).edit().remove(key).apply();
    }

    /**
     * Editor of the "app_setting" file, for callers that write several values and commit them
     * themselves.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
    }
}
