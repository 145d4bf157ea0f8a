/*
 * Raises the quantity of currentGoods on PlaceOrderGoodsDetailActivity. The rounded value is
 * written to both quantityEdit and the bean.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class QuantityIncreaseClickListener implements View.OnClickListener {
    final PlaceOrderGoodsDetailActivity activity;

    QuantityIncreaseClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentGoods != null) {
            double quantity = this.activity.currentGoods.getQuantity();
            // A non-positive starting quantity counts as 1 before the step, so 0 with no minimum
            // becomes 2.
            if (quantity <= 0.0D) {
                quantity = 1.0D;
            }

            double minimum = this.activity.currentGoods.getMininum();
            if (minimum <= 0.0D) {
                quantity += 1.0D;
            } else {
                quantity += minimum;
            }

            // Rounded to two decimals, HALF_UP. The pattern #.00 forces two decimals but no
            // leading digit, so 0.3 shows as ".30".
            double rounded = (new BigDecimal(quantity)).setScale(2, 4).doubleValue();
            DecimalFormat format = new DecimalFormat("#.00");
            String quantityText = format.format(rounded);
            this.activity.quantityEdit.setText(quantityText);
            this.activity.quantityEdit.setSelection(this.activity.quantityEdit.getText().length());
            this.activity.currentGoods.setQuantity(rounded);
        }
    }
}
