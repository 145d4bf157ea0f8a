package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Subclassing TypeToken captures List<SelectDataBean> as the generic type Gson needs at runtime.
 */
class SelectDataTypeToken6 extends TypeToken<List<SelectDataBean>> {
    final FormulaCallback callback;

    SelectDataTypeToken6(FormulaCallback callback) {
        this.callback = callback;

    }
}
