/*
 * Plus-button handler on PlaceOrderSearchActivity. It raises the selected goods' quantity by its
 * minimum step, or by 1 when no positive step is set, rounds the result and writes it both to the
 * input field and to the goods object.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 增加数量的点击监听
 */
class QuantityIncreaseListener implements View.OnClickListener {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    QuantityIncreaseListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    //增加数量、一次加最小量，无最小量时加1
    @Override
    public void onClick(View v) {
        if (null == activity.selectedGoods) {
            return;
        }

        double quantity = activity.selectedGoods.getQuantity();
        // A non-positive quantity starts from 1 before the step is added, so 0 with no step
        // becomes 2.
        if (quantity <= 0) {
            quantity = 1;
        }

        double mininum = activity.selectedGoods.getMininum();
        if (mininum <= 0) {
            ++quantity;
        } else {
            quantity += mininum;
        }

        //保留两位小数(四舍五入)
        BigDecimal bd = new BigDecimal(quantity);
        // Rounds half-up to two places; for example, 2 plus a step of 0.5 gives 2.5, shown as
        // "2.50".
        double decimal = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String text = (new DecimalFormat("#.00")).format(decimal);
        activity.quantityInput.setText(text);
        activity.quantityInput.setSelection(activity.quantityInput.getText().length());

        activity.selectedGoods.setQuantity(decimal);
    }
}
