/*
 * Cart row click handler that takes no action, so tapping a cart row does nothing through this
 * listener.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.adapter.CartAdapter;

/**
 * 下单项点击监听器（空实现）
 */
class PlaceOrderNoopItemListener implements CartAdapter.OnCartItemClickListener {

    private final PlaceOrderActivity activity;

    PlaceOrderNoopItemListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // 空实现
    }
}
