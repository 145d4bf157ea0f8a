package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the quantity or price typed in the goods dialog of the order scanner in the scanned goods;
 * an empty field counts as 0, text that is not a number leaves the value as it was.
 */
class GoodsDialogValueWatcher implements TextWatcher {
    final CaptureActivityPlaceOrder activity;
    final boolean price;

    GoodsDialogValueWatcher(CaptureActivityPlaceOrder activity, boolean price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.goodsDetail == null) {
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
            activity.goodsDetail.setPrice(value);
        } else {
            activity.goodsDetail.setQuantity(value);
        }
    }
}
