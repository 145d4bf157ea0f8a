package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * "+" of the goods dialog: the quantity grows by the goods' minimum (1 when it has none).
 */
class QuantityIncreaseClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    QuantityIncreaseClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetail == null || activity.quantityEdit == null) {
            return;
        }
        double step = activity.goodsDetail.getMininum() > 0 ? activity.goodsDetail.getMininum() : 1;
        double quantity = activity.goodsDetail.getQuantity();
        double value = new BigDecimal(quantity + step).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // The watcher on the field stores the new quantity in the goods.
        activity.quantityEdit.setText(new DecimalFormat("#0.00").format(value));
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
    }
}
