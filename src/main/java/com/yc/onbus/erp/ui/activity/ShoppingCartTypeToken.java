package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.CreateInventoryBean;

import java.util.ArrayList;

/**
 * Gson type of the document types a cart can become, bound to its owning callback.
 */
class ShoppingCartTypeToken extends TypeToken<ArrayList<CreateInventoryBean>> {
    final CreateTypeResultCallback owner;

    ShoppingCartTypeToken(CreateTypeResultCallback owner) {
        this.owner = owner;
    }
}
