package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Gson type token for deserializing a List of SelectDataBean.
 */
class SelectDataTypeToken7 extends TypeToken<List<SelectDataBean>> {
    final FormType15DetailActivity activity;

    SelectDataTypeToken7(FormType15DetailActivity activity) {
        this.activity = activity;
    }
}
