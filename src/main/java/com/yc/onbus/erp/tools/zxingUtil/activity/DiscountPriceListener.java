/*
 * Takes a cart row's edited discount amount from the cart adapter and writes it, plus a derived
 * discount ratio, into the matching entry of the place-order activity's shared goodsList. It also
 * sets the activity's discountPricePending flag and discountPriceIndex.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

/**
 * 商品实际优惠金额变化监听
 */
class DiscountPriceListener implements CartAdapter.DiscountPriceChangeListener {

    final CaptureActivityPlaceOrder placeOrderActivity;

    DiscountPriceListener(CaptureActivityPlaceOrder placeOrderActivity) {
        this.placeOrderActivity = placeOrderActivity;
    }

    @Override
    public void onDiscountPriceChanged(double discountPrice, int index) {

        if (null == placeOrderActivity.goodsList) return;
        // An index of -1 or one past the list's end is ignored, so a stale row position cannot
        // throw.
        if (index == -1 || placeOrderActivity.goodsList.size() <= index) return;
        GoodsSearchBean entity = placeOrderActivity.goodsList.get(index);
        if (null == entity) return;
        // Negative amounts are clamped to zero, so the stored amount is never below zero.
        if (discountPrice <= 0) discountPrice = 0;

        placeOrderActivity.discountPricePending = true;
        placeOrderActivity.discountPriceIndex = index;

        entity.setDiscountPrice(discountPrice);

        double price = entity.getSalesPrice();
        if (placeOrderActivity.purchaseMode) {
            price = entity.getPurchasePrice();
        }

        // A zero price skips the ratio and keeps the old discount, since BigDecimal rejects the
        // infinite quotient. For example, 1 against 3 gives 0.333…, which rounds half up to 0.33.
        if (price != 0) {
            double discount = discountPrice / price;
            BigDecimal bigDecimal = new BigDecimal(discount);
            discount = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            entity.setDiscount(discount);
        }

        placeOrderActivity.goodsList.set(index, entity);
    }
}
