/*
 * Subclassing TypeToken captures List<FunLinksBean> at runtime, so FunLinksLoadCallback can have
 * Gson build a typed list from a links array.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Type token for a list of FunLinksBean.
 */
class Form497ListFunLinksListToken extends TypeToken<List<FunLinksBean>> {
    final FunLinksLoadCallback owner;

    Form497ListFunLinksListToken(FunLinksLoadCallback owner) {
        this.owner = owner;
    }
}
