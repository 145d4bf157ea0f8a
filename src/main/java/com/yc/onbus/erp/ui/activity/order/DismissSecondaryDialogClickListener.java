/*
 * Closes quantityDialog on click if it exists, matching DismissDetailDialogClickListener, which
 * guards the same field with an early return.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

class DismissSecondaryDialogClickListener implements View.OnClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    DismissSecondaryDialogClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.quantityDialog != null) {
            activity.quantityDialog.dismiss();
        }
    }
}
