/*
 * Applies a discount rate typed into a cart row to the matching selected goods and recomputes its
 * discounted price from the unit price. The changed row is recorded in the activity's reloadFlag
 * and reloadIndex.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

class DiscountListener implements CartAdapter.OnDiscountChangeListener {
        final PlaceOrderActivity activity;

        DiscountListener(PlaceOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDiscountChanged(double discount, int position) {
            if (activity.selectedGoods != null) {
                if (position == -1) return;
                if (activity.selectedGoods.size() > position) {
                    GoodsSearchBean goods = activity.selectedGoods.get(position);
                    if (goods == null) return;
                    // Negative rates are clamped to 0, which gives a discounted price of zero.
                    if (discount <= 0) {
                        discount = 0;
                    }

                    activity.reloadFlag = true;
                    activity.reloadIndex = position;

                    goods.setDiscount(discount);
                    double pricePerUnit = goods.getSalesPrice();
                    if (activity.purchaseMode) {
                        pricePerUnit = goods.getPurchasePrice();
                    }

                    // With a zero unit price the discounted price is left unchanged; otherwise a
                    // sales price of 20 at rate 0.8 gives 16.
                    if (pricePerUnit != 0) {
                        double price = pricePerUnit * discount;
                        goods.setDiscountPrice(price);
                    }

                    activity.selectedGoods.set(position, goods);
                }
            }
        }
    }
