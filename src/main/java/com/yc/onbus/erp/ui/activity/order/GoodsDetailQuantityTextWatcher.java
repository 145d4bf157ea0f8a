/*
 * Copies the goods detail quantity field into goodsDetail as the user types, parsing the text
 * after each edit.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 商品详情界面
 * 订货数量变化监听
 */
class GoodsDetailQuantityTextWatcher implements TextWatcher {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailQuantityTextWatcher(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (activity.goodsDetail == null) {
                return;
            }
            if (editable == null) {
                return;
            }
            String text = editable.toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            // Re-setting the text calls this watcher again: "00" is collapsed to "0" and 0 is
            // stored, while "." clears the field, and the nested call returns on the empty text.
            if (text.equals("00")) {
                activity.quantityEdit.setText("0");
                activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
            } else if (text.equals(".")) {
                activity.quantityEdit.setText("");
            }
                // Non-numeric text such as "." throws here and is caught, so the stored quantity
                // is left unchanged; "2.5" stores 2.5.
                double quantity = Double.valueOf(text);
                activity.goodsDetail.setQuantity(quantity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
