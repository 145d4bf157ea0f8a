/*
 * Gson TypeToken for SkuListBean that also keeps a reference to a SkuListObserver.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

// 自定义一个继承自 TypeToken 的类，用于获取 SkuListBean 的类型
class SkuListTypeToken extends TypeToken<SkuListBean> {
    final SkuListObserver owner;

    SkuListTypeToken(SkuListObserver owner) {
        this.owner = owner;
    }
}
