/*
 * Records a count typed into a search result row: it marks a pending save with the row's position
 * and writes the count into that row's goods.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.ui.adapter.PlaceOrderGoodsAdapter;

/**
 * 搜索订货界面
 * 商品列表数量变化时记录下位置
 */
class SearchQuantityChangedListener implements PlaceOrderGoodsAdapter.OnCountChangedListener {
    final PlaceOrderSearchActivity activity;

    SearchQuantityChangedListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(double count, int position) {
        // The marker and position are set before the range checks, so they change even when the
        // row cannot be updated.
        activity.hasPendingSave = true;
        activity.lastPosition = position;
        if (activity.goodsList == null) {
            return;
        }
        if (activity.goodsList.size() <= position) {
            return;
        }
        GoodsSearchBean mode = activity.goodsList.get(position);
        if (mode == null) {
            return;
        }
        mode.setQuantity(count);
        activity.goodsList.set(position, mode);
    }
}
