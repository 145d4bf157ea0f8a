/*
 * Captures SkuListBean as a Gson type token and keeps the SkuListSubscriber it is given.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

class OrderSkuListTypeToken extends TypeToken<SkuListBean> {
    final SkuListSubscriber holder;

    OrderSkuListTypeToken(SkuListSubscriber holder) {
        this.holder = holder;
    }
}
