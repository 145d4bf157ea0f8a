/*
 * Raises the quantity of a cart line in PlaceOrderActivity when its plus button is pressed. The
 * bean is written back to selectedGoods, that row is refreshed, and the goods are passed to
 * updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

class GoodsIncreaseItemListener implements CartAdapter.OnIncreaseListener {
    final PlaceOrderActivity activity;

    GoodsIncreaseItemListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIncrease(int position) {
        // An out-of-range position, a null adapter or a null entry leaves the cart untouched.
        if (this.activity.selectedGoods != null && this.activity.selectedGoods.size() > position) {
            if (this.activity.cartAdapter == null) {
                return;
            }

            GoodsSearchBean goods = (GoodsSearchBean) this.activity.selectedGoods.get(position);
            if (goods == null) {
                return;
            }

            double quantity = goods.getQuantity();
            double minimum = goods.getMininum();
            // A negative quantity resets to 1, with no step and no rounding. Otherwise the step is
            // the positive minimum, or 1. For example, 1.5 with minimum 0.5 becomes 2.0, and 0
            // with minimum 0 becomes 1.
            if (quantity < 0.0D) {
                quantity = 1.0D;
            } else {
                if (minimum <= 0.0D) {
                    quantity += 1.0D;
                } else {
                    quantity += minimum;
                }

                // Rounded to two decimals, HALF_UP.
                quantity = (new BigDecimal(quantity)).setScale(2, 4).doubleValue();
            }

            goods.setQuantity(quantity);
            this.activity.selectedGoods.set(position, goods);
            // A pending dirty marker is cleared, the same way as in the decrease listener.
            if (this.activity.cartDirtyFlag) {
                this.activity.cartDirtyFlag = false;
                this.activity.cartDirtyIndex = -1;
            }

            if (this.activity.cartAdapter != null) {
                this.activity.cartAdapter.refresh(this.activity.selectedGoods, position);
                this.activity.updateCart(goods);
            }

        }
    }
}
