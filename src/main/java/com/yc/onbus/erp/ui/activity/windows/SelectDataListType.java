package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Captures List<SelectDataBean> for the default-value answers of FormType497DetailActivityNew.
 * owner is only stored.
 */
class SelectDataListType extends TypeToken<List<SelectDataBean>> {
    final FormType497DetailNewInitCallback owner;

    SelectDataListType(FormType497DetailNewInitCallback owner) {
        this.owner = owner;
    }
}
