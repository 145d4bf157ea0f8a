/*
 * Supplies Gson with the generic type List<SelectDataBean> through a subclass, so a JSON array can
 * be parsed into a typed list of beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FieldDataSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FieldDataCallback owner;

    FieldDataSelectDataTypeToken(FieldDataCallback owner) {
        this.owner = owner;
    }
}
