/*
 * Gson type token that carries the generic type List<FunLinksBean>, with a LinksHost kept as its
 * owner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class Form02FunLinksListType extends TypeToken<List<FunLinksBean>> {
    final LinksHost owner;

    Form02FunLinksListType(LinksHost owner) {
        this.owner = owner;
    }
}
