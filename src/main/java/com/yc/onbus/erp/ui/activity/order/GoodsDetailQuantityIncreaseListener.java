/*
 * Plus button on the goods detail screen: it steps the quantity up by the minimum order unit, or
 * by 1, rounds to two decimals, and writes the result to both the field and goodsDetail.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 商品详情界面
 * 订货数量增加
 */
class GoodsDetailQuantityIncreaseListener implements View.OnClickListener {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailQuantityIncreaseListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.goodsDetail == null) {
            return;
        }
        double quantity = activity.goodsDetail.getQuantity();
        // A quantity of 0 or less counts as 1 before the step, so 0 with no minimum becomes 2.
        if (quantity <= 0.0d) {
            quantity = 1.0d;
        }
        double mininum = activity.goodsDetail.getMininum();
        if (mininum <= 0) {
            quantity += 1.0d;
        } else {
            quantity = quantity + mininum;
        }

        // Rounding half-up to two places removes binary drift: 2 plus minimum 0.3 is stored as 2.3
        // and shown as "2.30".
        BigDecimal bigDecimal = new BigDecimal(quantity);
        quantity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        DecimalFormat format = new DecimalFormat("#.00");
        String showTest = format.format(quantity);
        activity.quantityEdit.setText(showTest);
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        activity.goodsDetail.setQuantity(quantity);
    }
}
