package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

/**
 * Gson type token that SkuListCallback2 uses to parse the response into SkuListBean.
 */
class SkuListTypeToken3 extends TypeToken<SkuListBean> {
    final SkuListCallback2 owner;

    SkuListTypeToken3(SkuListCallback2 owner) {
        super();
        this.owner = owner;
    }
}
