/*
 * Carries the List<FunLinksBean> generic type so Gson can parse function links for
 * FormType497LoadCallbackNew. The owner field is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class Form497DetailNewFunLinksListTypeToken extends TypeToken<List<FunLinksBean>> {
    final FormType497LoadCallbackNew owner;

    Form497DetailNewFunLinksListTypeToken(FormType497LoadCallbackNew owner) {
        this.owner = owner;
    }
}
