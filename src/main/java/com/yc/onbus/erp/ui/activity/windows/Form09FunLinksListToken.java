/*
 * Gson TypeToken that captures List<FunLinksBean> so a JSON array can be turned into link beans;
 * the owner field is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class Form09FunLinksListToken extends TypeToken<List<FunLinksBean>> {
    final LinkListCallback owner;

    Form09FunLinksListToken(LinkListCallback owner) {
        this.owner = owner;
    }
}
