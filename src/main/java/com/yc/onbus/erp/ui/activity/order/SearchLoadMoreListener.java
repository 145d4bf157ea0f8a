/*
 * Loads the next page of goods search results when the list is pulled up at the bottom, reusing
 * the current trimmed search text.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 搜索结果上拉加载到底部的监听器
 */
class SearchLoadMoreListener implements OnLoadMoreListener {

    private final PlaceOrderSearchActivity activity;

    SearchLoadMoreListener(PlaceOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        try {
            String input = activity.searchInput.getText().toString().trim();
            // With empty input there is nothing to page, so a running load-more is finished and
            // page is left unchanged; otherwise page is incremented before searchGoods runs, e.g.
            // from 1 to 2.
            if (TextUtils.isEmpty(input)) {
                if (activity.refreshLayout != null && activity.refreshLayout.isLoading()) {
                    activity.refreshLayout.finishLoadMore();
                }
                return;
            }

            /*
             * 当前页码
             */
            activity.page += 1;

            /*
             * 提交搜索
             */
            activity.searchGoods(input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
