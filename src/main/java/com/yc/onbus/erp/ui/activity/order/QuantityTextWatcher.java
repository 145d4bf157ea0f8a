/*
 * Keeps the selected goods' quantity in line with what the user types into the quantity field;
 * only afterTextChanged does any work.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 数量输入框的文本监听
 */
class QuantityTextWatcher implements TextWatcher {
    /**
     * 将自定义内部类中需要用到的外部类的实例对象、通过构造方法传递进来
     */
    final PlaceOrderSearchActivity activity;

    /**
     * @param activity 自定义内部类中、持有外部类的对象引用、通过构造函数将其传递进来
     */
    QuantityTextWatcher(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            //未选中商品时不处理
            if (null == activity.selectedGoods) {
                return;
            }

            if (null == s) {
                return;
            }

            String change = s.toString();
            if (TextUtils.isEmpty(change)) {
                return;
            }
            // Collapses "00" to "0"; setText makes this watcher run again for "0", and the outer
            // call then still parses "00" as 0.
            if (change.equals("00")) {
                activity.quantityInput.setText("0");
                activity.quantityInput.setSelection(activity.quantityInput.getText().length());
            } else if (change.equals(".")) {
                activity.quantityInput.setText("");
            }

            //输入的数量同步到选中的商品
            double quantity = Double.valueOf(change);
            activity.selectedGoods.setQuantity(quantity);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
