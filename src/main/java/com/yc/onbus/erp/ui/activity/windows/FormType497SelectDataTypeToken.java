/*
 * Gson type token capturing List<SelectDataBean> for typed deserialization, created by and holding
 * the list activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType497SelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormType497ListActivity fs;

    FormType497SelectDataTypeToken(FormType497ListActivity fs) {
        this.fs = fs;
    }
}
