package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Subclassing keeps List<Map<String, Object>> (the child rows of a tree node) available at
 * runtime for Gson. The holder does not affect the type.
 */
class DepthListType extends TypeToken<List<Map<String, Object>>> {
    final FormType20DataCallback holder;

    DepthListType(FormType20DataCallback holder) {
        this.holder = holder;
    }
}
