package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Gson type token for parsing a List of SelectDataBean, held by a Form10DateDefaultCallback.
 */
class FormType10DateSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final Form10DateDefaultCallback owner;
    FormType10DateSelectDataTypeToken(Form10DateDefaultCallback owner) {
        this.owner = owner;
    }
}
