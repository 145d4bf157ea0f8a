package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

/**
 * Gson type token that GoodsDetailSkuListCallback uses to parse the response into SkuListBean.
 */
class GoodsDetailSkuListTypeToken extends TypeToken<SkuListBean> {
    final GoodsDetailSkuListCallback owner;

    GoodsDetailSkuListTypeToken(GoodsDetailSkuListCallback owner) {
        super();
        this.owner = owner;
    }
}
