package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Gson type token for List<SelectDataBean>. The owner field is not read.
 */
class SelectDataListToken4 extends TypeToken<List<SelectDataBean>> {
    final SelectObserver owner;
    SelectDataListToken4(SelectObserver owner) {
        super();
        this.owner = owner;
    }
}
