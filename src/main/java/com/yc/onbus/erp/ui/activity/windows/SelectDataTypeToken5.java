package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Gson type token for parsing a List of SelectDataBean, held by a DateFieldCallback2.
 */
class SelectDataTypeToken5 extends TypeToken<List<SelectDataBean>> {
    final DateFieldCallback2 owner;
    SelectDataTypeToken5(DateFieldCallback2 owner) {
        this.owner = owner;
    }
}
