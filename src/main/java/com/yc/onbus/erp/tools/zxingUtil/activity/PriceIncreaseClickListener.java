package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import java.text.DecimalFormat;

/**
 * "+" beside the price raises it by 1.
 */
class PriceIncreaseClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    PriceIncreaseClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetail == null || activity.priceEdit == null) {
            return;
        }
        double price = Math.max(0, activity.goodsDetail.getPrice() + 1);
        // The watcher on the field stores the new price in the goods.
        activity.priceEdit.setText(new DecimalFormat("#0.00").format(price));
        activity.priceEdit.setSelection(activity.priceEdit.getText().length());
    }
}
