/*
 * Handles the "-" button on a goods search row. It lowers the quantity by the row's minimum step,
 * or by 1 when no step is set, and writes the row back to goodsList. It then refreshes that single
 * row and passes the item to updateCart.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.math.BigDecimal;

/**
 * 商品搜索结果中"-"按钮点击监听器
 * 用于数量减少（按钮点击模式）
 */
class GoodsListQuantityDecreaseListener implements PlaceOrderGoodsAdapter.OnSubtractCountListener {

    private final PlaceOrderActivity activity;

    GoodsListQuantityDecreaseListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubtractCount(int index) {
        try {
            if (activity.goodsList == null || activity.goodsList.size() <= index) {
                return;
            }

            if (activity.goodsAdapter == null) {
                return;
            }

            GoodsSearchBean data = activity.goodsList.get(index);
            if (data == null) {
                return;
            }

            // Worked steps: quantity 3 with mininum 0 gives 2; 2.5 with mininum 1 gives 1.5; 0.5
            // with mininum 1 gives -0.5, which is clamped to 0. A quantity already at or below 0
            // is set to 0 with nothing subtracted.
            double quantity = data.getQuantity();
            double mininum = data.getMininum();
            if (quantity <= 0) {
                quantity = 0;
            } else {
                if (mininum <= 0) {
                    quantity -= 1;
                } else {
                    quantity -= mininum;
                }

                if (quantity <= 0) {
                    quantity = 0;
                }
                // Rounds half-up to two decimals, so fractional steps do not leave long binary
                // remainders in the stored quantity.
                quantity = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            data.setQuantity(quantity);

            activity.goodsList.set(index, data);

            /*
             * 重置标志位
             */
            if (activity.cartDirtyFlag) {
                // Clearing the typed-edit marker set by QuantityChangeListener stops the next
                // keyboard-hide pass in PlaceOrderRefreshListener from refreshing a stale index
                // again.
                activity.cartDirtyFlag = false;
                activity.cartDirtyIndex = -1;
            }

            /*
             * 刷新适配器
             */
            if (activity.goodsAdapter != null) {
                activity.goodsAdapter.updateGoods(activity.goodsList, index);

                /*
                 * 加入购物车
                 */
                activity.updateCart(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
