/*
 * Closes inventoryDialog if it exists. Unlike a tap on a type row, no order is submitted.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

/**
 * Closes the dialog of document types to order as.
 */
class InventoryCloseClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    InventoryCloseClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
    }
}
