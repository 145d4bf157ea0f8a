package com.yc.onbus.erp.ui.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh of the to-do message list: loads the first page again.
 */
class VerifyListRefreshListener implements OnRefreshListener {

    final VerifyListActivity activity;

    VerifyListRefreshListener(VerifyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.loadPage(false);
    }
}
