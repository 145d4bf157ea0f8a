/*
 * Handles a cart row's decrease button by computing a lower quantity and passing it with the row
 * position to the activity's updateQuantity. A missing list, adapter or item, or a position past
 * the end, does nothing.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

import java.math.BigDecimal;

class DecreaseQuantityClickHandler implements ShoppingCartAdapter.QuantityDecreaseListener {
    final ShoppingCartActivity activity;

    DecreaseQuantityClickHandler(ShoppingCartActivity shoppingCartActivity) {
        activity = shoppingCartActivity;
    }

    @Override
    public void onQuantityDecrease(int position) {
        try {
            if ((activity.cartItems == null) || (activity.cartItems.size() <= position)) {
                return;
            }
            if (activity.shoppingCartAdapter == null) {
                return;
            }
            ShoppingCartItemBean item = activity.cartItems.get(position);
            if (item == null) {
                return;
            }
            double ad = item.getQuantity();
            double min = item.getMininum();
            // Steps down by the item's minimum unit, or by 1 when none is set, and never goes
            // below 1: quantity 5 with minimum 2 gives 3, while quantity 2 with minimum 2 gives 0,
            // which becomes 1.
            if (ad <= 0) {
                ad = 1d;
            } else if ((min <= 0)) {
                ad = ad - 1;
            } else {
                ad = ad - min;
            }
            if (ad <= 0) {
                ad = 1d;
            }
            // Rounds half up to two decimals, so a step such as 1.5 minus 0.3 gives 1.2 rather
            // than a long binary fraction.
            BigDecimal bd = new BigDecimal(ad);
            ad = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            if (activity.flag) {
                activity.flag = false;
                activity.selectedIndex = -1;
            }
            activity.updateQuantity(ad, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
