package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the quantity typed in the goods dialog in the page's goods (goodsDetail). An empty field counts as 0; text that is not a number leaves the value as it was.
 */
class QuantityWatcher implements TextWatcher {
    final GoodsDetailActivity activity;

    QuantityWatcher(GoodsDetailActivity activity) {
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
        String text = s == null ? "" : s.toString().trim();
        double value;
        try {
            value = TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return;
        }
        if (activity.goodsDetail == null) {
            return;
        }
        activity.goodsDetail.setQuantity(value);
    }
}
