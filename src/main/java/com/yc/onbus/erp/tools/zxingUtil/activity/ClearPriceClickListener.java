package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

/**
 * The clear button beside the price in the goods dialog empties the price field.
 */
class ClearPriceClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    ClearPriceClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.priceEdit != null) {
            activity.priceEdit.setText("");
        }
    }
}
