/*
 * Gson type token for List<FunLinksBean>; subclassing TypeToken keeps the element type at runtime,
 * and the token holds the given LinksTreeCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FunLinksListType extends TypeToken<List<FunLinksBean>> {

    final LinksTreeCallback owner;

    FunLinksListType(LinksTreeCallback owner) {
        this.owner = owner;
    }
}
