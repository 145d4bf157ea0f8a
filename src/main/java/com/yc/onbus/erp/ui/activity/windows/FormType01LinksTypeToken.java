/*
 * Supplies Gson with the generic type List<FunLinksBean> through a subclass, so the "links" array
 * parses into typed link beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FormType01LinksTypeToken extends TypeToken<List<FunLinksBean>> {
    final FormType01LinksCallback owner;

    FormType01LinksTypeToken(FormType01LinksCallback owner) {
        this.owner = owner;
    }
}
