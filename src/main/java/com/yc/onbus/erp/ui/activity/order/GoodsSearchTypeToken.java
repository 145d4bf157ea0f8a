/*
 * Subclassing TypeToken keeps the List of GoodsSearchBean type for Gson at runtime; it holds the
 * creating callback.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.util.List;

class GoodsSearchTypeToken extends TypeToken<List<GoodsSearchBean>> {

    final GoodsSearchCallback callback;

    GoodsSearchTypeToken(GoodsSearchCallback callback) {
        this.callback = callback;
    }

}
