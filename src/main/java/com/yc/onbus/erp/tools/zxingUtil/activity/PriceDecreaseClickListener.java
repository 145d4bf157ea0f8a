package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import java.text.DecimalFormat;

/**
 * "-" beside the price lowers it by 1, not below 0.
 */
class PriceDecreaseClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    PriceDecreaseClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetail == null || activity.priceEdit == null) {
            return;
        }
        double price = Math.max(0, activity.goodsDetail.getPrice() - 1);
        // The watcher on the field stores the new price in the goods.
        activity.priceEdit.setText(new DecimalFormat("#0.00").format(price));
        activity.priceEdit.setSelection(activity.priceEdit.getText().length());
    }
}
