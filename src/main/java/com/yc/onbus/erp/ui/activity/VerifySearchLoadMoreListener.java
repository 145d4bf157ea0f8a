package com.yc.onbus.erp.ui.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Scrolling past the last result loads the next page of the search.
 */
class VerifySearchLoadMoreListener implements OnLoadMoreListener {

    final VerifySearchActivity activity;

    VerifySearchLoadMoreListener(VerifySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.search("1");
    }
}
