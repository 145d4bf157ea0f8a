/*
 * Records a quantity typed into a goods search row: it marks the activity's dirty flag and index
 * and stores the quantity in goodsList, leaving the refresh to PlaceOrderRefreshListener.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

/**
 * 商品搜索与购物车适配器数量变化监听器
 * 用于标志数量变化的适配器索引，便于刷新
 */
class QuantityChangeListener implements PlaceOrderGoodsAdapter.OnCountChangedListener {

    private final PlaceOrderActivity activity;

    QuantityChangeListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(double quantity, int index) {
        // The marker is set before the bounds check, so an out-of-range index is flagged too.
        activity.cartDirtyFlag = true;
        activity.cartDirtyIndex = index;

        if (activity.goodsList == null || activity.goodsList.size() <= index) {
            return;
        }

        GoodsSearchBean data = activity.goodsList.get(index);
        if (data == null) {
            return;
        }

        data.setQuantity(quantity);

        activity.goodsList.set(index, data);
    }
}
