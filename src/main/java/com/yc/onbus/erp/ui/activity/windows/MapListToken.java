package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MapListToken extends TypeToken<List<Map<String, Object>>> {
    final FormDataCallback4 owner;

    MapListToken(FormDataCallback4 owner) {
        this.owner = owner;
    }
}
