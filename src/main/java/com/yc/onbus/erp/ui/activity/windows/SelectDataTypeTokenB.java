/*
 * A TypeToken subclass that fixes the type List<SelectDataBean> so Gson can parse a JSON array
 * into it. The stored callback is only held.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataTypeTokenB extends TypeToken<List<SelectDataBean>> {
    final FieldListResponseCallback callback;

    SelectDataTypeTokenB(FieldListResponseCallback callback) {
        this.callback = callback;
    }
}
