/*
 * Load-more handler that increments the activity's page index and then reloads the form for its
 * formId, so each pull-up requests the following page.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class DetailLoadMoreListener implements OnLoadMoreListener {
    final FormType15DetailActivity activity;

    DetailLoadMoreListener(FormType15DetailActivity activivity) {
        this.activity = activivity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageIndex++;
        activity.reloadForm(activity.formId,false, true);
    }
}
