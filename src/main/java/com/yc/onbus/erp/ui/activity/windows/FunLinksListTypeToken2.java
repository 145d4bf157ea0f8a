package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Gson type for a list of FunLinksBean. The owner is only held here and is not used.
 */
class FunLinksListTypeToken2 extends TypeToken<List<FunLinksBean>> {
    final FormType497LoadCallbackNew owner;

    FunLinksListTypeToken2(FormType497LoadCallbackNew owner) {
        this.owner = owner;
    }
}
