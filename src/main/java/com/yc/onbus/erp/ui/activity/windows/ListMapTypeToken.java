/*
 * Subclass of Gson's TypeToken that records the List<Map<String, Object>> type, so
 * Form02LoadCallback can parse array replies into maps.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ListMapTypeToken extends TypeToken<List<Map<String, Object>>> {
    final Form02LoadCallback owner;

    ListMapTypeToken(Form02LoadCallback owner) {
        this.owner = owner;
    }
}
