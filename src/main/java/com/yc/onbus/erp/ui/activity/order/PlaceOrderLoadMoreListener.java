package com.yc.onbus.erp.ui.activity.order;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Pulling the goods list up loads the next page of the current goods group.
 */
class PlaceOrderLoadMoreListener implements OnLoadMoreListener {
    final PlaceOrderActivity activity;

    PlaceOrderLoadMoreListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.pageNo++;
        activity.loadGoodsByGroup(activity.currentMatGroup);
    }
}
