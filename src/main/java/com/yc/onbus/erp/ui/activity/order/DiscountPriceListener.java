/*
 * Takes a discounted price typed into a cart row and stores it on the selected goods. It then
 * derives the discount rate as that price divided by the unit price, rounded to two decimals. The
 * changed row is recorded in the activity's refreshFlag and refreshIndex.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

class DiscountPriceListener implements CartAdapter.DiscountPriceChangeListener {
        final PlaceOrderActivity activity;

        DiscountPriceListener(PlaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDiscountPriceChanged(double discountPrice, int position) {
            if (activity.selectedGoods != null) {
                if (position == -1) return;
                if (activity.selectedGoods.size() > position) {
                    GoodsSearchBean goods = activity.selectedGoods.get(position);
                    if (goods == null) return;
                    // Negative prices are clamped to 0, which later yields a rate of 0.
                    if (discountPrice <= 0) {
                        discountPrice = 0;
                    }

                    activity.refreshFlag = true;
                    activity.refreshIndex = position;

                    goods.setDiscountPrice(discountPrice);
                    double pricePerUnit = goods.getSalesPrice();
                    if (activity.purchaseMode) {
                        pricePerUnit = goods.getPurchasePrice();
                    }

                    // The rate is derived only for a non-zero unit price: 15 over 20 gives 0.75,
                    // and 17 over 30 gives 0.5666…, rounded half-up to 0.57.
                    if (pricePerUnit != 0) {
                        double discount = discountPrice / pricePerUnit;
                        BigDecimal b = new BigDecimal(discount);
                        discount = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        goods.setDiscount(discount);
                    }

                    activity.selectedGoods.set(position, goods);
                }
            }
        }
    }
