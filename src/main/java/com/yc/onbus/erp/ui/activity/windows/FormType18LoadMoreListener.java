/*
 * Load-more handler that increments pageNo before calling loadList with an empty key, so loadList
 * runs with the advanced page number.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType18LoadMoreListener implements OnLoadMoreListener {
    final FormType18ChartActivityNew activity;

    FormType18LoadMoreListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.pageNo++;
        this.activity.loadList("", true, false);
    }
}
