/*
 * Guards against a missing list, adapter or item and against an out-of-range position, then
 * computes the new quantity, rounds it and hands it to the activity with the row position.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.ShoppingCartItemBean;
import com.yc.onbus.erp.ui.adapter.ShoppingCartAdapter;

import java.math.BigDecimal;

/**
 * Steps a cart line's quantity up by its minimum order unit, or by one when no unit is set, then
 * passes the result to updateQuantity.
 */
class IncreaseQuantityClickHandler implements ShoppingCartAdapter.OnAddQuantityListener {
    final ShoppingCartActivity activity;

    IncreaseQuantityClickHandler(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddQuantity(int position) {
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
        // Only a negative quantity resets to 1; zero goes to the step branch, so quantity 0 with
        // minimum 0.5 becomes 0.5, and quantity 3 with no minimum becomes 4.
        if (ad < 0d) {
            ad = 1d;
        } else if ((min <= 0)) {
            ad = ad + 1;
        } else {
            ad = ad + min;
        }
        // Rounds half up to two decimals, as the decrease handler does, so fractional steps such
        // as 0.1 add no binary noise.
        BigDecimal bd = new BigDecimal(ad);
        ad = bd.setScale(2, BigDecimal.ROUND_HALF_UP)
                .doubleValue();

        if (activity.flag) {
            activity.flag = false;
            activity.selectedIndex = -1;
        }
        activity.updateQuantity(ad, position);
    }
}
