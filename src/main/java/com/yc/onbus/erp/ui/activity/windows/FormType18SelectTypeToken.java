/*
 * Gson type token whose generic type is List<SelectDataBean>, used by FormType18FormulaCallback to
 * turn a formula reply array into beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType18SelectTypeToken extends com.google.gson.reflect.TypeToken<List<SelectDataBean>> {
    final FormType18FormulaCallback outer;
    FormType18SelectTypeToken(FormType18FormulaCallback outer) {
        this.outer = outer;
    }
}
