/*
 * Handles the "+" button on a goods search row. It raises the quantity by the row's minimum step,
 * or by 1, and resets selection and pricing when the row starts from zero or below. Afterwards it
 * refreshes the row and updates the cart in the same way as the "-" handler.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

import java.math.BigDecimal;

/**
 * 商品搜索结果中"+"按钮点击监听器
 * 用于数量增加（按钮点击模式）
 */
class GoodsListQuantityIncreaseListener implements PlaceOrderGoodsAdapter.OnAddCountListener {

    private final PlaceOrderActivity activity;

    GoodsListQuantityIncreaseListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddCount(int index) {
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

        double quantity = data.getQuantity();
        // A row entering the cart from zero is selected and priced at the purchase price in
        // purchase mode, otherwise at the sales price, with discount 1.
        if (quantity <= 0) {
            data.setSelect(true);
            if (activity.purchaseMode) {
                data.setDiscountPrice(data.getPurchasePrice());
            } else {
                data.setDiscountPrice(data.getSalesPrice());
            }
            data.setDiscount(1);
        }
        double mininum = data.getMininum();
        // A negative quantity jumps straight to 1 whatever the step; zero gets the step added,
        // e.g. 0 with mininum 0.5 becomes 0.5, and 0 with mininum 0 becomes 1.
        if (quantity < 0) {
            quantity = 1;
        } else {
            if (mininum <= 0) {
                quantity += 1;
            } else {
                quantity += mininum;
            }
        }
        quantity = new BigDecimal(quantity).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        data.setQuantity(quantity);

        activity.goodsList.set(index, data);

        /*
         * 重置标志位
         */
        if (activity.cartDirtyFlag) {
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
    }
}
