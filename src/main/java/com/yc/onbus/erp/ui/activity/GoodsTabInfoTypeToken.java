/*
 * Supplies Gson with the full generic type List<GoodsTabInfoBean> so a JSON array can be parsed
 * into typed beans; the owner field is stored but never read here.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsTabInfoBean;

import java.util.List;

/**
 * 商品标签信息列表类型
 */
class GoodsTabInfoTypeToken extends TypeToken<List<GoodsTabInfoBean>> {

    final GoodsTabInfoResultCallback owner;

    GoodsTabInfoTypeToken(GoodsTabInfoResultCallback o) {
        owner = o;
    }
}
