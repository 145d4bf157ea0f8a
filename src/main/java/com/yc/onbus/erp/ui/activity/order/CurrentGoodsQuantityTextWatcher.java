/*
 * Copies the quantity typed into the quantity field of PlaceOrderGoodsDetailActivity into
 * currentGoods on every edit.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class CurrentGoodsQuantityTextWatcher implements TextWatcher {
    final PlaceOrderGoodsDetailActivity activity;

    CurrentGoodsQuantityTextWatcher(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Nothing happens when currentGoods is null or the text is empty, so clearing the
            // field keeps the previous quantity.
            if (this.activity.currentGoods != null) {
                if (editable == null) {
                    return;
                }

                String text = editable.toString();
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                // A lone "00" is collapsed to "0" with the cursor at the end, and a lone "."
                // clears the field. The parse below still uses the original text, so "00" stores
                // 0.0.
                if (text.equals("00")) {
                    this.activity.quantityEdit.setText("0");
                    this.activity.quantityEdit.setSelection(this.activity.quantityEdit.getText().length());
                } else if (text.equals(".")) {
                    this.activity.quantityEdit.setText("");
                }

                // "." and any other non-number throw NumberFormatException here. The exception is
                // caught and logged, and the stored quantity is left unchanged.
                double quantity = Double.valueOf(text);
                this.activity.currentGoods.setQuantity(quantity);
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

    }
}
