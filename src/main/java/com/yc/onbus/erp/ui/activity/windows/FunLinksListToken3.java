package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<FunLinksBean> for Gson; owner is never read.
 */
class FunLinksListToken3 extends TypeToken<List<FunLinksBean>> {
    final LinkListCallback owner;

    FunLinksListToken3(LinkListCallback owner) {
        this.owner = owner;
    }
}
