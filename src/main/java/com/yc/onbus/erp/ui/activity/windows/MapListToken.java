/*
 * Gson TypeToken that captures List<Map<String, Object>> so JSON arrays of objects can be read as
 * maps; owner is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListToken extends TypeToken<List<Map<String, Object>>> {
    final Form30TreeNodeCallback owner;

    MapListToken(Form30TreeNodeCallback owner) {
        this.owner = owner;
    }
}
