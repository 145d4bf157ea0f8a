/*
 * Sets the SKU panel of the order search screen to GONE when tapped, doing the same as
 * PlaceOrderSearchDismissListener; onReset has no state to reset.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 隐藏sku面板
 */
class PlaceOrderSearchHideListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;

    PlaceOrderSearchHideListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.skuPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {

    }

}
