/*
 * Raises the quantity of PlaceOrderActivity's current goods item by one step per click, shows it
 * in the quantity box with the cursor at the end, and writes it back to the item; with no current
 * item nothing happens.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

class QuantityIncrementListener implements View.OnClickListener {

    final PlaceOrderActivity activity;

    QuantityIncrementListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentGoods == null) {
            return;
        }
        double quantity = activity.currentGoods.getQuantity();
        // A non-positive quantity counts as 1 before stepping, so 0 with no minimum becomes 2.
        if (quantity <= 0) {
            quantity = 1.0;
        }
        // 判断最小起订数
        BigDecimal decimal;
        double mininum = activity.currentGoods.getMininum();
        // The step is the minimum order quantity, or 1 when that is zero or less. Example: 1.5
        // with minimum 0.5 gives 2.00 after two-decimal HALF_UP rounding.
        if (mininum <= 0) {
            decimal = new BigDecimal(quantity + 1);
        } else {
            decimal = new BigDecimal(quantity + mininum);
        }
        quantity = decimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
        // 进行数据显示
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        activity.quantityEdit.setText(decimalFormat.format(quantity));
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        // 更新当前商品数量
        activity.currentGoods.setQuantity(quantity);
    }
}
