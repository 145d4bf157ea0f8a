package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Closes the quantity dialog of the goods detail (its close icon or the dimmed background).
 */
class CloseDialogClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    CloseDialogClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.quantityDialog != null) {
            activity.quantityDialog.dismiss();
        }
    }
}
