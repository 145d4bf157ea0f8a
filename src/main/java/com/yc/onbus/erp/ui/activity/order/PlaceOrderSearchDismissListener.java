/*
 * Hides the SKU panel of the order search screen on tap by setting it to GONE, so it takes no
 * layout space; onReset keeps nothing to restore.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 隐藏sku面板
 */
class PlaceOrderSearchDismissListener extends DebouncedClickListener {

    final PlaceOrderSearchActivity activity;

    PlaceOrderSearchDismissListener(PlaceOrderSearchActivity activity) {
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
