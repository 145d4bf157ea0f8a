/*
 * Gson type token capturing List<SelectDataBean>, so JSON can be deserialized into a typed list
 * for the owning formula callback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType20FormulaSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormType20FormulaCallback owner;

    FormType20FormulaSelectDataTypeToken(FormType20FormulaCallback owner) {
        this.owner = owner;
    }
}
