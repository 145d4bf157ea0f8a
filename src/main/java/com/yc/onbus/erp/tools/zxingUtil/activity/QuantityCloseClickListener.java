package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

/**
 * Closing or cancelling the goods dialog: nothing is added and scanning resumes.
 */
class QuantityCloseClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    QuantityCloseClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.quantityDialog != null) {
            activity.quantityDialog.dismiss();
        }
        activity.restartScan();
    }
}
