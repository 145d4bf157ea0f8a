package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Subclassing keeps List<SelectDataBean> available at runtime for Gson. The holder does not affect
 * the type.
 */
class Form18SelectDataToken extends TypeToken<List<SelectDataBean>> {
    final Form18FormulaCallback holder;

    Form18SelectDataToken(Form18FormulaCallback holder) {
        this.holder = holder;
    }
}
