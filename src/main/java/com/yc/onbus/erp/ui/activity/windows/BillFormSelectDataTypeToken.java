/*
 * Gives Gson the generic type List<SelectDataBean>, read from this subclass's superclass, so a
 * JSON array parses into typed beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class BillFormSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final BillFormFragment owner;

    BillFormSelectDataTypeToken(BillFormFragment owner) {
        this.owner = owner;
    }
}
