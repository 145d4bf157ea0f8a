package com.yc.onbus.erp.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Editor of the "app_setting" file for screens that record values themselves (for example the
 * last "getFormInfo" request), and the query encoding shared with StringUtils.
 */
public class PreferenceHelper {

    private static final String FILE = "app_setting";

    public static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences.Editor getPreferences(Context context) {
        return getEditor(context);
    }

    public static SharedPreferences.Editor edit(Context context) {
        return getEditor(context);
    }

    /**
     * URL-encodes a value for a query, as {@link StringUtils#encode(String)}.
     */
    public static String encode(String text) {
        return StringUtils.encode(text);
    }
}
