/*
 * Subclassing TypeToken keeps the List of GoodsTabInfoBean type for Gson at runtime; the
 * constructor stores the callback that creates it.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsTabInfoBean;

import java.util.List;

/**
 * 分类种类信息
 */
class GoodsTabInfoTypeToken extends TypeToken<List<GoodsTabInfoBean>> {

    final GoodsTabInfoCallback callback;

    GoodsTabInfoTypeToken(GoodsTabInfoCallback callback) {
        this.callback = callback;
    }

}
