package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Closes the dialog of document types to make from the cart.
 */
class CloseInventoryClickListener implements View.OnClickListener {
    final ShoppingCartActivity activity;

    CloseInventoryClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.createInventoryDialog != null) {
            activity.createInventoryDialog.dismiss();
        }
    }
}
