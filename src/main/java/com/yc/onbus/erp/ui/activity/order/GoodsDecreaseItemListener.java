/*
 * Lowers the quantity of a cart line in PlaceOrderActivity when its minus button is pressed. Lines
 * that reach zero are removed. Afterwards the method refreshes cartAdapter and passes the changed
 * goods to updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.CartAdapter;

import java.math.BigDecimal;

class GoodsDecreaseItemListener implements CartAdapter.OnDecreaseListener {
    final PlaceOrderActivity activity;

    GoodsDecreaseItemListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDecrease(int position) {
        try {
            // An out-of-range position, a null adapter or a null entry ends the call without
            // changes. Any exception during the update is caught and only logged.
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
                // The step is the goods' minimum when that is positive, otherwise 1, and the
                // result is floored at 0. For example, quantity 5 with minimum 2 gives 3, and
                // quantity 1 with minimum 0 gives 0.
                if (quantity <= 0.0D) {
                    quantity = 0.0D;
                } else {
                    if (minimum <= 0.0D) {
                        quantity -= 1.0D;
                    } else {
                        quantity -= minimum;
                    }

                    if (quantity <= 0.0D) {
                        quantity = 0.0D;
                    }

                    // Rounds to two decimals with mode 4 (HALF_UP), which removes binary drift
                    // left by repeated subtraction.
                    quantity = (new BigDecimal(quantity)).setScale(2, 4).doubleValue();
                }

                // The zero quantity is written to the bean before removal, so updateCart
                // receives it at 0.
                goods.setQuantity(quantity);
                // goods whose quantity drops to zero leave the cart
                if (quantity <= 0.0D) {
                    this.activity.selectedGoods.remove(position);
                } else {
                    this.activity.selectedGoods.set(position, goods);
                }

                // A pending dirty marker is cleared, and cartDirtyIndex is reset to -1.
                if (this.activity.cartDirtyFlag) {
                    this.activity.cartDirtyFlag = false;
                    this.activity.cartDirtyIndex = -1;
                }

                if (this.activity.cartAdapter == null) {
                    return;
                }

                // After a removal the old position no longer points at this line, so the adapter
                // is refreshed with -1 instead.
                if (quantity <= 0.0D) {
                    this.activity.cartAdapter.refresh(this.activity.selectedGoods, -1);
                } else {
                    this.activity.cartAdapter.refresh(this.activity.selectedGoods, position);
                }

                this.activity.updateCart(goods);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
}
