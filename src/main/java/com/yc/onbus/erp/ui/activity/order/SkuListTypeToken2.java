package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

/**
 * Subclassed so Gson keeps the SkuListBean type at runtime.
 */
class SkuListTypeToken2 extends TypeToken<SkuListBean> {
    final SkuListSubscriber holder;

    SkuListTypeToken2(SkuListSubscriber holder) {
        this.holder = holder;
    }
}
