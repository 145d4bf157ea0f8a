package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the quantity or price typed in the goods dialog in the goods being ordered: the goods of
 * the page (goodsDetail), or the SKU variant picked in the dialog (searchBean). An empty field
 * counts as 0; text that is not a number leaves the value as it was.
 */
class GoodsDetailValueWatcher implements TextWatcher {
    final GoodsDetailActivity activity;
    final boolean price;
    final boolean sku;

    GoodsDetailValueWatcher(GoodsDetailActivity activity, boolean price, boolean sku) {
        this.activity = activity;
        this.price = price;
        this.sku = sku;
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
        if (sku) {
            if (activity.searchBean == null) {
                return;
            }
            if (price) {
                activity.searchBean.setSalesPrice(value);
                activity.searchBean.setDiscountPrice(value);
            } else {
                activity.searchBean.setQuantity(value);
            }
        } else {
            if (activity.goodsDetail == null) {
                return;
            }
            if (price) {
                activity.goodsDetail.setSalesPrice(value);
            } else {
                activity.goodsDetail.setQuantity(value);
            }
        }
    }
}
