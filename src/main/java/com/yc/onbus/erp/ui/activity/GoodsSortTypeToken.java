package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.util.List;

/**
 * Gson type of one page of the goods catalogue, bound to its owning callback.
 */
class GoodsSortTypeToken extends TypeToken<List<GoodsSearchBean>> {
    final GoodsSortResultCallback owner;

    GoodsSortTypeToken(GoodsSortResultCallback owner) {
        this.owner = owner;
    }
}
