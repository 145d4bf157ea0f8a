/*
 * Subclasses TypeToken so that getType yields List<SelectDataBean> for Gson. FormulaCallback
 * builds it, passing itself as the callback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType10FormulaSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormulaCallback callback;

    FormType10FormulaSelectDataTypeToken(FormulaCallback callback) {
        this.callback = callback;

    }
}
