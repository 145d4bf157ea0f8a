package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.yc.onbus.erp.bean.GoodsDetailBean;

/**
 * Keeps the quantity or price typed in the goods dialog of a scanner in the scanned goods; an
 * empty field counts as 0, text that is not a number leaves the value as it was.
 */
abstract class GoodsDialogValueWatcher implements TextWatcher {
    final boolean price;

    GoodsDialogValueWatcher(boolean price) {
        this.price = price;
    }

    /** The scanned goods of the dialog's screen, or null before any. */
    abstract GoodsDetailBean goods();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        GoodsDetailBean goods = goods();
        if (goods == null) {
            return;
        }
        String text = s == null ? "" : s.toString().trim();
        double value;
        try {
            value = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return;
        }
        if (price) {
            goods.setPrice(value);
        } else {
            goods.setQuantity(value);
        }
    }
}
