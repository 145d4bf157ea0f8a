package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Closes the dialog of document types (tv_inventory_action), like CloseInventoryClickListener in
 * the cart.
 */
class InventoryDialogClickListener implements View.OnClickListener {
    final ClientDetailActivity activity;

    InventoryDialogClickListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
    }
}
