/*
 * Debounced click handler that hides the place-order activity's skuPanel by setting it to GONE;
 * its onReset hook does nothing because the listener holds no state besides the activity.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 隐藏sku layout的点击监听器
 */
class HideViewClickListener extends DebouncedClickListener {

    private final PlaceOrderActivity activity;

    HideViewClickListener(PlaceOrderActivity activity) {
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
