/*
 * Increments the activity's shared pageNum before calling loadClients, so the load reads the next
 * page. A null search field counts as empty text, and the flag passed is true where the refresh
 * and search paths pass false.
 */
package com.yc.onbus.erp.ui.activity.link;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more of the client list: the next page, with the current search text.
 */
class ClientLoadMoreListener implements OnLoadMoreListener {

    final EmpowerClientListActivity activity;

    ClientLoadMoreListener(EmpowerClientListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        activity.pageNum++;
        activity.loadClients(activity.searchEditText == null ? "" : activity.searchEditText.getText().toString(), true);
    }
}
