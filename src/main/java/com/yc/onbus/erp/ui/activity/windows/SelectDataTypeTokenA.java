/*
 * A TypeToken subclass that fixes the type List<SelectDataBean> so Gson can parse a JSON array
 * into it. The stored callback is only held.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataTypeTokenA extends TypeToken<List<SelectDataBean>> {
    final ListResponseCallback callback;

    SelectDataTypeTokenA(ListResponseCallback callback) {
        this.callback = callback;
    }
}
