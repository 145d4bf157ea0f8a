/*
 * Dismisses the detail activity's quantityDialog on click and does nothing while that dialog is
 * null; DismissSecondaryDialogClickListener behaves the same way.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

class DismissDetailDialogClickListener implements View.OnClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    DismissDetailDialogClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.quantityDialog == null) {
            return;
        }
        activity.quantityDialog.dismiss();
    }
}
