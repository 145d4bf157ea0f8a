/*
 * Supplies Gson with the generic type List<SelectDataBean> through a subclass, so a JSON array can
 * be parsed into typed beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormulaDataSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final Form07DynamicInitValueCallback owner;

    FormulaDataSelectDataTypeToken(Form07DynamicInitValueCallback owner) {
        this.owner = owner;
    }
}
