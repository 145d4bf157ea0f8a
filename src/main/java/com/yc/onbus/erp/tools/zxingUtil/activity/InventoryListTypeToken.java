/*
 * Carries the generic type ArrayList<CreateInventoryBean> for Gson; the PlaceOrderTypeCallback
 * owner is stored but not read here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.CreateInventoryBean;

import java.util.ArrayList;

class InventoryListTypeToken extends TypeToken<ArrayList<CreateInventoryBean>>{

    final PlaceOrderTypeCallback owner;

    InventoryListTypeToken(PlaceOrderTypeCallback callback) {
        super();
        owner = callback;
    }
}
