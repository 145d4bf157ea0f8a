package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * "-" of the goods dialog: the quantity drops by the goods' minimum (1 when none) and never below
 * one step; it acts on the page's goods, or on the picked SKU variant (searchBean).
 */
class GoodsDetailMinusListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final boolean sku;

    GoodsDetailMinusListener(GoodsDetailActivity activity, boolean sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        double quantity;
        double minimum;
        if (sku) {
            if (activity.searchBean == null) {
                return;
            }
            quantity = activity.searchBean.getQuantity();
            minimum = activity.searchBean.getMininum();
        } else {
            if (activity.goodsDetail == null) {
                return;
            }
            quantity = activity.goodsDetail.getQuantity();
            minimum = activity.goodsDetail.getMininum();
        }
        double step = minimum > 0 ? minimum : 1;
        double value = new BigDecimal(Math.max(step, quantity - step)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        activity.quantityEdit.setText(new DecimalFormat("#0.00").format(value));
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        if (sku) {
            activity.searchBean.setQuantity(value);
        } else {
            activity.goodsDetail.setQuantity(value);
        }
    }
}
