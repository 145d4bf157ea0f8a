/*
 * Lowers the quantity of currentGoods on PlaceOrderGoodsDetailActivity and mirrors it into
 * quantityEdit. The quantity is kept at 1 or more.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class QuantityDecreaseClickListener implements View.OnClickListener {
    final PlaceOrderGoodsDetailActivity activity;

    QuantityDecreaseClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.currentGoods != null) {
            String quantityText;
            double quantity = this.activity.currentGoods.getQuantity();
            double minimum = this.activity.currentGoods.getMininum();
            // A non-positive quantity becomes 1. It is written as "1.0" because this branch
            // concatenates the double instead of formatting it.
            if (quantity <= 0.0D) {
                quantity = 1.0D;
                quantityText = quantity + "";
            } else {
                // The step is the positive minimum, or 1, and any result at or below 0 snaps to 1.
                // For example, 2 with minimum 1.5 gives 0.5, and 1 with minimum 0 gives 1.
                if (minimum <= 0.0D) {
                    quantity -= 1.0D;
                } else {
                    quantity -= minimum;
                }

                if (quantity <= 0.0D) {
                    quantity = 1.0D;
                }

                quantity = (new BigDecimal(quantity)).setScale(2, 4).doubleValue();
                // The pattern #0.00 always shows two decimals and a leading digit, so 0.5 displays
                // as "0.50".
                DecimalFormat format = new DecimalFormat("#0.00");
                quantityText = format.format(quantity);
            }

            // The cursor is moved to the end after the new text is set.
            this.activity.quantityEdit.setText(quantityText);
            this.activity.quantityEdit.setSelection(this.activity.quantityEdit.getText().length());
            this.activity.currentGoods.setQuantity(quantity);
        }
    }
}
