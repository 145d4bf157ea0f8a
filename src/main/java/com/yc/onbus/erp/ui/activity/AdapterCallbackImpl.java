/*
 * Opens GoodsDetailActivity for a tapped cart line, passing the line's material code and a flag
 * that marks the shopping cart as the origin.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

/**
 * Tapping a cart line opens the goods' detail (loaded by its material code, without the buy bar).
 */
class AdapterCallbackImpl implements ShoppingCartAdapter.OnContentClickListener {
    final ShoppingCartActivity activity;

    AdapterCallbackImpl(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // An out-of-range position, a null line or a line without a material code does nothing.
        if (activity.cartItems == null || activity.cartItems.size() <= position) {
            return;
        }
        ShoppingCartItemBean item = activity.cartItems.get(position);
        if (item == null || TextUtils.isEmpty(item.getMatCode())) {
            return;
        }
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("is_from_shopping_cart", true);
        intent.putExtra("matCode", item.getMatCode());
        activity.startActivity(intent);
    }
}
