/*
 * Gson type token for List<SelectDataBean>, used to parse a JSON array into that generic list
 * type.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType15DetailSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormType15DetailActivity activity;

    FormType15DetailSelectDataTypeToken(FormType15DetailActivity activity) {
        this.activity = activity;
    }
}
