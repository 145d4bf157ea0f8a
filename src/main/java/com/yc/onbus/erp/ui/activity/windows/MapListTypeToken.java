/*
 * Gson type token for a list of string-keyed object maps, keeping the TreeDataCallback that
 * created it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListTypeToken extends TypeToken<List<Map<String, Object>>> {
    final TreeDataCallback owner;

    MapListTypeToken(TreeDataCallback treeDataCallback) {
        super();
        this.owner = treeDataCallback;
    }
}
