/*
 * Raises the goods quantity by one step. A quantity of zero or less counts as 1, and the step is
 * mininum, or 1 when mininum is zero or less. The sum is rounded half-up to two decimals, shown as
 * "#.00" with the caret at the end, and stored back. For example, quantity 0 with mininum 0.5
 * gives 1.5, shown as "1.50".
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class QuantityIncreaseClickListener implements View.OnClickListener {
    private final GoodsDetailActivity activity;

    QuantityIncreaseClickListener(GoodsDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.searchBean == null) {
            return;
        }

        double input = activity.searchBean.getQuantity();
        double quantity;
        if(input <=0) {
            quantity = 1;
        } else {
            quantity = input;
        }

        double mininum = activity.searchBean.getMininum();
        double value;
        if(mininum <= 0) {
            value = quantity + 1;
        } else {
            value = quantity + mininum;
        }

        BigDecimal decimal = new BigDecimal(value);
        decimal = decimal.setScale(2,BigDecimal.ROUND_HALF_UP);
        double total = decimal.doubleValue();


        DecimalFormat format = new DecimalFormat("#.00");
        String number  = format.format(total);
        activity.quantityEdit.setText(number);
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());

        activity.searchBean.setQuantity(total);
    }
}
