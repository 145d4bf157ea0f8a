package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The "plus" view of the goods dialog for the page's goods (goodsDetail): the quantity drops by the
 * goods' minimum (1 when none) and never below one step.
 */
class PlusListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    PlusListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsDetail == null) {
            return;
        }
        double quantity = activity.goodsDetail.getQuantity();
        double minimum = activity.goodsDetail.getMininum();
        double step = minimum > 0 ? minimum : 1;
        double value = new BigDecimal(Math.max(step, quantity - step)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        activity.quantityEdit.setText(new DecimalFormat("#0.00").format(value));
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        activity.goodsDetail.setQuantity(value);
    }
}
