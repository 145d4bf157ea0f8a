/*
 * Minus button on the goods detail screen: it steps the quantity down by the minimum order unit,
 * or by 1 when no positive minimum is set, then shows and stores the result.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 商品详情界面
 * 订货数量减少
 */
class GoodsDetailQuantityDecreaseListener implements View.OnClickListener {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailQuantityDecreaseListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.goodsDetail == null) {
            return;
        }
        double quantity = activity.goodsDetail.getQuantity();
        double mininum = activity.goodsDetail.getMininum();
        String quantityText;
        // A quantity of 0 or less is reset to 1 without a step and shown as "1.0", the plain
        // double string.
        if (quantity <= 0.0d) {
            quantity = 1.0d;
            quantityText = quantity + "";
        } else {
            if (mininum <= 0) {
                quantity -= 1.0d;
            } else {
                quantity = quantity - mininum;
            }

            // Only a result of 0 or below is raised to 1. For example, 2 with minimum 0.5 gives
            // 1.5, shown as "1.50", while 1 with no minimum gives 0, which is raised to 1.
            if (quantity <= 0.0d) {
                quantity = 1.0d;
            }

            //处理精度失真问题
            BigDecimal bigDecimal = new BigDecimal(quantity);
            quantity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            DecimalFormat format = new DecimalFormat("#0.00");
            quantityText = format.format(quantity);
        }
        activity.quantityEdit.setText(quantityText);
        activity.quantityEdit.setSelection(activity.quantityEdit.getText().length());
        activity.goodsDetail.setQuantity(quantity);
    }
}
