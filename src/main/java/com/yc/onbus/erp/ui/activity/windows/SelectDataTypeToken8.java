package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Captures List<SelectDataBean> as a runtime type for Gson.
 */
class SelectDataTypeToken8 extends TypeToken<List<SelectDataBean>> {
    final FormType17Activity activity;
    SelectDataTypeToken8(FormType17Activity activity) {
        this.activity = activity;
    }
}
