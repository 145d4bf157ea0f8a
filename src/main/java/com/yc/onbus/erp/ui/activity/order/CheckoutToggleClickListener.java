/*
 * Click handler that takes PlaceOrderActivity out of cart edit mode.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.SingleClickListener;

/**
 * Leaves cart edit mode: hides the edit layout and restores the checkout label.
 */
class CheckoutToggleClickListener extends SingleClickListener {
    final PlaceOrderActivity activity;

    CheckoutToggleClickListener(PlaceOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        // Quantities are synced with false before the panel is hidden. Unlike
        // CheckoutClickListener, this method does not null-check settlePanel or settleButton.
        this.activity.syncGoodsQuantities(false);
        this.activity.settlePanel.setVisibility(View.GONE);
        this.activity.settleButton.setText("去结算");
    }

    @Override
    protected void onFastClick() {
    }
}
