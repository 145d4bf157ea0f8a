/*
 * Carries the generic type List<ShoppingCartItemBean> so Gson can build a typed list from the
 * carts array; the owner is stored but not read here.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ShoppingCartItemBean;

import java.util.List;

class CartItemListTypeToken extends TypeToken<List<ShoppingCartItemBean>>{

    final CartCountCallback owner;

    CartItemListTypeToken(CartCountCallback callback) {
        super();
        owner = callback;
    }
}
