/*
 * After each edit of a goods row's quantity, parses the text as a number and reports it with the
 * row position to the count listener of the holder's adapter; it also rewrites a quantity of "00"
 * to "0" and clears a lone ".".
 */
package com.yc.onbus.erp.ui.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class NumberTextWatcher implements TextWatcher {
    final PlaceOrderGoodsAdapter.GoodsViewHolder holder;
    final int position;

    NumberTextWatcher(PlaceOrderGoodsAdapter.GoodsViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) return;
            try {
                String text = s.toString();
                // Empty text reports nothing to the listener.
                if (!TextUtils.isEmpty(text)) {
                    double number = 0;
                    try {
                        // Text that is not a number, such as ".", leaves number at 0, and that 0
                        // is still reported below.
                        number = Double.valueOf(text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // The rewrite reads the holder's quantity field rather than s, and the number
                    // reported was parsed before it; for "00" the value is 0 either way.
                    String cText = holder.quantityEdit.getText().toString();
                    //规范输入：00改为0，单独的.清空
                    if (!TextUtils.isEmpty(cText)) {
                        if (cText.equals("00")) {
                            holder.quantityEdit.setText("0");
                            holder.quantityEdit.setSelection(holder.quantityEdit.getText().length());//光标移到最后
                        } else if (cText.equals(".")) {
                            holder.quantityEdit.setText("");
                        }
                    }
                    if (holder.adapter.countChangedListener != null) {
                        holder.adapter.countChangedListener.onCountChanged(number, position);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
