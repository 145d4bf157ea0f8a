/*
 * Gson type token carrying the generic type List<SelectDataBean>, keeping a reference to its
 * FormType38FormulaCallback holder.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final FormType38FormulaCallback holder;

    SelectDataListToken(FormType38FormulaCallback holder) {
        this.holder = holder;
    }
}
