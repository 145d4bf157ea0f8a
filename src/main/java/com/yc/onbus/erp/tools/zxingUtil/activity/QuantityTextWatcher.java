package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the goods quantity in step with the quantity field of the goods dialog; text that is not a
 * number leaves the quantity as it was, an empty field counts as 0.
 */
class QuantityTextWatcher implements TextWatcher {
    final CaptureActivityScan activity;

    QuantityTextWatcher(CaptureActivityScan activity) {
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
            activity.goodsDetail.setQuantity(0);
            return;
        }
        try {
            activity.goodsDetail.setQuantity(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
