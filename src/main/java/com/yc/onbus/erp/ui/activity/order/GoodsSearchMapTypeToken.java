/*
 * Gson type token for Map<String, GoodsSearchBean>: subclassing with concrete type arguments keeps
 * the generic type available at runtime through getType().
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.GoodsSearchBean;

import java.util.Map;

/**
 * 用于解析Map<String, GoodsSearchBean>数据
 */
class GoodsSearchMapTypeToken extends TypeToken<Map<String, GoodsSearchBean>> {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    GoodsSearchMapTypeToken(PlaceOrderActivity activity) {
        this.activity = activity;
    }
}
