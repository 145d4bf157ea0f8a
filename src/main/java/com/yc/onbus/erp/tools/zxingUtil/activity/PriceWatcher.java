package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the price typed in the goods dialog of the order scanner in the scanned goods; an empty
 * field counts as 0, text that is not a number leaves the value as it was.
 */
class PriceWatcher implements TextWatcher {
    final CaptureActivityPlaceOrder activity;

    PriceWatcher(CaptureActivityPlaceOrder activity) {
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
        activity.goodsDetail.setPrice(value);
    }
}
