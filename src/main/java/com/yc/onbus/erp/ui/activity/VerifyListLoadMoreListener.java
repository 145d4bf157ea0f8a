/*
 * Passes the refresh layout's load-more gesture to loadPage(true), which advances pageIndex and
 * merges the next page into the groups through VerifyListCallback.
 */
package com.yc.onbus.erp.ui.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more of the to-do message list: loads the next page.
 */
class VerifyListLoadMoreListener implements OnLoadMoreListener {

    final VerifyListActivity activity;

    VerifyListLoadMoreListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.loadPage(true);
    }
}
