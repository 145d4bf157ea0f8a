/*
 * Load-more handler that increments the activity's page number and then calls loadData with an
 * empty first argument and the flags true and false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class PageLoadMoreListener implements OnLoadMoreListener {
    final FormType18Activity activity;
    PageLoadMoreListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.pageNo = this.activity.pageNo + 1;
        this.activity.loadData("", true, false);
    }
}
