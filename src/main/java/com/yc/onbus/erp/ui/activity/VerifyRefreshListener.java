package com.yc.onbus.erp.ui.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh (and a new sort order) loads the to-do groups again.
 */
class VerifyRefreshListener implements OnRefreshListener {

    final VerifyActivity activity;

    VerifyRefreshListener(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.loadGroups();
    }
}
