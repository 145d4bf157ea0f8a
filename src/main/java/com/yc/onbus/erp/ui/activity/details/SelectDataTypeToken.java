/*
 * Gson type token for List<SelectDataBean> that keeps a form detail activity reference, which this
 * class stores but never reads.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

 class SelectDataTypeToken extends TypeToken<List<SelectDataBean>> {

    SelectDataTypeToken(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    final FormTypeDetailActivity activity;
}
