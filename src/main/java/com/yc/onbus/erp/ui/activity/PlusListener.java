package com.yc.onbus.erp.ui.activity;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The view R.id.plus of the goods dialog (it shows "-"): it lowers the quantity by the goods'
 * minimum (1 when none), never below one step; it acts on the page's goods (goodsDetail), or on
 * the picked SKU variant (searchBean).
 */
class PlusListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    final boolean sku;

    PlusListener(GoodsDetailActivity activity) {
        this(activity, false);
    }

    PlusListener(GoodsDetailActivity activity, boolean sku) {
        this.activity = activity;
        this.sku = sku;
    }

    @Override
    public void onClick(View v) {
        if (sku ? activity.searchBean == null : activity.goodsDetail == null) {
            return;
        }
        double quantity = sku ? activity.searchBean.getQuantity() : activity.goodsDetail.getQuantity();
        double minimum = sku ? activity.searchBean.getMininum() : activity.goodsDetail.getMininum();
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
