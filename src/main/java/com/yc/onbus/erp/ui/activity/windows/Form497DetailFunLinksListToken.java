package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Gson type token for parsing JSON into a list of FunLinksBean; the owner field holds a
 * DetailLinksCallback and is not read here.
 */
class Form497DetailFunLinksListToken extends TypeToken<List<FunLinksBean>> {
    final DetailLinksCallback owner;

    Form497DetailFunLinksListToken(DetailLinksCallback owner) {
        this.owner = owner;
    }
}
