/*
 * Gson type token for SkuListBean; SkuListCallback creates one for each parse and uses only its
 * getType() result.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SkuListBean;

/**
 * 用于解析SkuListBean数据
 */
class SkuListTypeToken extends TypeToken<SkuListBean> {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final SkuListCallback parent;

    /**
     * @param parent 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    SkuListTypeToken(SkuListCallback parent) {
        this.parent = parent;
    }
}
