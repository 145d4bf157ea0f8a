/*
 * Keeps the goods detail price in step with the price field as the user types: after each edit the
 * text is parsed and stored as the purchase price in purchase mode, otherwise as the sales price.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 商品详情界面
 * 订货单价变化监听
 */
class GoodsDetailPriceTextWatcher implements TextWatcher {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailPriceTextWatcher(PlaceOrderGoodsDetailActivity activity) {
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
            // setText here calls this watcher again: "00" becomes "0", which is stored as 0, and
            // the outer call then parses "00" as 0 as well.
            if (text.equals("00")) {
                activity.priceEdit.setText("0");
                activity.priceEdit.setSelection(activity.priceEdit.getText().length());
            } else if (text.equals(".")) {
                activity.priceEdit.setText("");
            }
                // A lone "." or other non-numeric text throws NumberFormatException here, which is
                // caught below, so the price keeps its last value.
                double price = Double.valueOf(text);
                if (activity.purchaseMode) {
                    activity.goodsDetail.setPurchasePrice(price);
                } else {
                    activity.goodsDetail.setSalesPrice(price);
                }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
