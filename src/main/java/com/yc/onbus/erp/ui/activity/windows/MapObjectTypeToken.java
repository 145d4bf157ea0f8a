/*
 * Gson type token for Map<String,Object>. The stored FormType18ChartActivity reference does not
 * affect the captured type.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Map<String,Object> 的类型 token
 */
class MapObjectTypeToken extends TypeToken<Map<String,Object>> {
    final FormType18ChartActivity activity;
    MapObjectTypeToken(FormType18ChartActivity activity) { this.activity = activity; }
}
