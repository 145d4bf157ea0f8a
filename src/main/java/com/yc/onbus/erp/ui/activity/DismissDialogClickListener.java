/*
 * Closes the goods detail screen's SKU dialog on click; if the dialog was never created, the click
 * does nothing.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    DismissDialogClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.skuDialog != null) {
            activity.skuDialog.dismiss();
        }
    }
}
