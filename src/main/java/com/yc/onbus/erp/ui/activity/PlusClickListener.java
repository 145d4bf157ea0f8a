package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The "plus" view of the goods dialog for a picked SKU variant (searchBean): the quantity drops by
 * the variant's minimum (1 when none) and never below one step.
 */
class PlusClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    PlusClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchBean == null) {
            return;
        }
        double quantity = activity.searchBean.getQuantity();
        double minimum = activity.searchBean.getMininum();
        double step = minimum > 0 ? minimum : 1;
        double value = new BigDecimal(Math.max(step, quantity - step)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        activity.quantityEdit.setText(new DecimalFormat("#0.00").format(value));
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        activity.searchBean.setQuantity(value);
    }
}
