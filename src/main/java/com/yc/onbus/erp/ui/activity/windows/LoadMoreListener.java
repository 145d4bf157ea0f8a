/*
 * Each load-more gesture advances the activity's page index by one, then calls loadList with the
 * activity's form id and fixed flags.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
    final FormType497ListActivity activity;

    LoadMoreListener(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.pageIndex++;
        this.activity.loadList(this.activity.formId, true, true, false);
    }
}
