/*
 * Captures the generic type ArrayList<CreateInventoryBean> for Gson, which a plain class literal
 * cannot express; the host reference is only stored.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.CreateInventoryBean;

import java.util.ArrayList;

class CreateInventoryListType extends TypeToken<ArrayList<CreateInventoryBean>> {
    final CreateTypeResultCallback host;

    CreateInventoryListType(CreateTypeResultCallback createInventoryActivity) {
        host = createInventoryActivity;
    }
}
