/*
 * Minus button on the order screen for currentGoods: it lowers the quantity by the minimum order
 * unit, or by 1 when none is set, then shows and stores the result.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 下单界面
 * 数量减少
 */
class OrderQuantityDecreaseListener implements View.OnClickListener {
    final PlaceOrderActivity activity;

    OrderQuantityDecreaseListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentGoods == null) {
            return;
        }
        double quantity = activity.currentGoods.getQuantity();
        double mininum = activity.currentGoods.getMininum();
        String quantityText;
        // A quantity of 0 or less is reset to 1 without a step and shown as "1.0".
        if (quantity <= 0.0d) {
            quantity = 1.0d;
            quantityText = quantity + "";
        } else {
            if (mininum <= 0) {
                quantity -= 1.0d;
            } else {
                quantity = quantity - mininum;
            }
            // Only a result of 0 or below is raised to 1. For example, 3 with minimum 2 gives
            // "1.00", and 1 with no minimum gives 0 and so "1.00".
            if (quantity <= 0.0d) {
                quantity = 1.0d;
            }
            BigDecimal bigDecimal = new BigDecimal(quantity);
            quantity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            DecimalFormat format = new DecimalFormat("#0.00");
            quantityText = format.format(quantity);
        }
        activity.quantityEdit.setText(quantityText);
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        activity.currentGoods.setQuantity(quantity);
    }
}
