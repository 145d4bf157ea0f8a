package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * The subclass keeps List<FunLinksBean> available to Gson at runtime.
 */
class FunLinksListType2 extends TypeToken<List<FunLinksBean>> {
    final LinksHost owner;

    FunLinksListType2(LinksHost owner) {
        this.owner = owner;
    }
}
