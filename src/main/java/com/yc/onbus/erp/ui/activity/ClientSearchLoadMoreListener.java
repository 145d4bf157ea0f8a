/*
 * Handles the load-more gesture on the client search list by paging through the activity's shared
 * page counter and keyword.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class ClientSearchLoadMoreListener implements OnLoadMoreListener {
    final ClientSearchActivity activity;
    ClientSearchLoadMoreListener(ClientSearchActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if( TextUtils.isEmpty(activity.keyword)){
            if( activity.refreshLayout!= null && activity.refreshLayout.isLoading())
                activity.refreshLayout.finishLoadMore();
            return;
        }
        // The page is bumped before loadClients so the request asks for the next page; with an
        // empty keyword the branch above only ends the spinner, because there is nothing to page
        // through.
        activity.page++;
        activity.loadClients(activity.keyword);
    }
}
