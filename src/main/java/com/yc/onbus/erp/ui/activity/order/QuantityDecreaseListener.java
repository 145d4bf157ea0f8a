/*
 * Minus-button handler on PlaceOrderSearchActivity. It lowers the selected goods' quantity by its
 * minimum step, or by 1 when no positive step is set, never goes below 1, and writes the result
 * both to the input field and to the goods object.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 减少数量的点击监听
 */
class QuantityDecreaseListener implements View.OnClickListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    QuantityDecreaseListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    //减少数量、一次减最小量，无最小量时减1，最少为1
    @Override
    public void onClick(View v) {
        if (null == activity.selectedGoods) {
            return;
        }
        double decimal = 1;
        String text = "";
        double quantity = activity.selectedGoods.getQuantity();
        double mininum = activity.selectedGoods.getMininum();
        // A non-positive quantity resets to 1; the field then shows "1.0" from double
        // concatenation, and the stored value comes from decimal, which is still 1.
        if (quantity <= 0) {
            quantity = 1;
            text = quantity + "";
        } else {
            if (mininum <= 0) {
                --quantity;
            } else {
                quantity -= mininum;
            }

            // Example: quantity 1.5 with step 2 gives -0.5, which is clamped to 1; quantity 5 with
            // step 2 gives 3, shown as "3.00".
            if (quantity <= 0) {
                quantity = 1;
            }

            //保留两位小数(四舍五入)
            BigDecimal bd = new BigDecimal(quantity);
            decimal = bd.setScale(2,
                    BigDecimal.ROUND_HALF_UP).doubleValue();
            text = (new DecimalFormat("#0.00")).format(decimal);
        }
        activity.quantityInput.setText(text);
        // The caret moves to the end so that further typing appends to the number.
        activity.quantityInput.setSelection(activity.quantityInput.getText().length());

        activity.selectedGoods.setQuantity(decimal);
    }
}
