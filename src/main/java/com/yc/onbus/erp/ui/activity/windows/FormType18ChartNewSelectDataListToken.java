/*
 * Gson type token that keeps the List of SelectDataBean element type at runtime, and holds the
 * callback that created it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType18ChartNewSelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final Form18ChartNewDateDefaultCallback callback;

    FormType18ChartNewSelectDataListToken(Form18ChartNewDateDefaultCallback callback) {
        super();
        this.callback = callback;
    }
}
