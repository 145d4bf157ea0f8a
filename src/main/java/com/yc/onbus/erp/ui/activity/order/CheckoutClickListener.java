package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.SingleClickListener;

/**
 * Starts checkout, but not while the edit-mode layout is visible. A null layout also does
 * nothing.
 */
class CheckoutClickListener extends SingleClickListener {
    final PlaceOrderActivity activity;

    CheckoutClickListener(PlaceOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (this.activity.settlePanel != null) {
            if (this.activity.settlePanel.getVisibility() == View.VISIBLE) {
                return;
            }

            this.activity.showCartPanel();
        }
    }

    @Override
    protected void onFastClick() {
    }
}
