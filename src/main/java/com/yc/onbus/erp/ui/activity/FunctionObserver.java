package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

/**
 * A quantity typed into a cart line is remembered with its line (flag, selectedIndex,
 * pendingQuantity); it is sent when the keyboard closes.
 */
class FunctionObserver implements ShoppingCartAdapter.OnCountChangedListener {
    final ShoppingCartActivity activity;

    FunctionObserver(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(double quantity, int position) {
        activity.flag = true;
        activity.selectedIndex = position;
        activity.pendingQuantity = quantity;
    }
}
