/*
 * Supplies Gson with the generic type List<SelectDataBean> through a subclass, so the
 * initial-value array parses into typed beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType497InitSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormType497InitDataCallback owner;

    FormType497InitSelectDataTypeToken(FormType497InitDataCallback owner) {
        this.owner = owner;
    }
}
