package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the goods price in step with the price field of the goods dialog; text that is not a
 * number leaves the price as it was, an empty field counts as 0.
 */
class PriceTextWatcher implements TextWatcher {
    final CaptureActivityScan activity;

    PriceTextWatcher(CaptureActivityScan activity) {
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
        if (TextUtils.isEmpty(text)) {
            activity.goodsDetail.setPrice(0);
            return;
        }
        try {
            activity.goodsDetail.setPrice(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
