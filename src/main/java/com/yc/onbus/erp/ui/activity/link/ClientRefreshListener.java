package com.yc.onbus.erp.ui.activity.link;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh of the client list: page one again, with the current search text.
 */
class ClientRefreshListener implements OnRefreshListener {

    final EmpowerClientListActivity activity;

    ClientRefreshListener(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        activity.pageNum = 1;
        activity.loadClients(activity.searchEditText == null ? "" : activity.searchEditText.getText().toString(), false);
    }
}
