/*
 * Captures the generic type List<SelectDataBean> so that SqlListCallback can have Gson parse
 * option arrays through getType().
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListType extends TypeToken<List<SelectDataBean>> {
    final SqlListCallback callback;

    SelectDataListType(SqlListCallback sqlListCallback) {
        this.callback = sqlListCallback;
    }
}
