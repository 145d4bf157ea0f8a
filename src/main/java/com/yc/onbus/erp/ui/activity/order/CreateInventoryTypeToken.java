/*
 * Subclassing TypeToken preserves the ArrayList of CreateInventoryBean type for Gson at runtime;
 * the constructor keeps the callback that created it.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.CreateInventoryBean;

import java.util.ArrayList;

class CreateInventoryTypeToken extends TypeToken<ArrayList<CreateInventoryBean>> {

    final CreateInventoryTypeCallback callback;

    CreateInventoryTypeToken(CreateInventoryTypeCallback callback) {
        this.callback = callback;
    }

}
