/*
 * Gson type token whose getType gives FormulaDataCallback the generic List<SelectDataBean> type to
 * parse a JSON array into.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType38ChartSelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final FormulaDataCallback callback;

    FormType38ChartSelectDataListToken(FormulaDataCallback outer){
        super();
        this.callback = outer;
    }
}
