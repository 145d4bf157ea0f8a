package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.CreateInventoryAdapter;

/**
 * A document type picked in the client screen's inventory dialog. Nothing in the screen opens
 * that dialog (getInventoryDialog has no caller) and the callers give no hint of what the pick
 * did, so it only closes the dialog.
 */
class InventoryCreateListener implements CreateInventoryAdapter.OnItemClickListener {
    final ClientDetailActivity activity;

    InventoryCreateListener(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
    }
}
