/*
 * Load-more listener for FormType15ListActivity that increments the shared pageIndex before
 * calling loadData with the same formId and both flags true, so loadData already sees the new
 * index, for example 1 becoming 2.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class ListLoadMoreListener implements OnLoadMoreListener {
    final FormType15ListActivity activity;

    ListLoadMoreListener(FormType15ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        activity.pageIndex++;
        activity.loadData(activity.formId, true, true);
    }
}
