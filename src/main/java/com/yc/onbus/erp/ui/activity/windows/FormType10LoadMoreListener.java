/*
 * Load-more handler for FormType10's refresh layout. It advances the page number, then asks the
 * activity to load that page.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 内部回调类
 */

class FormType10LoadMoreListener implements OnLoadMoreListener {
    final FormType10Activity activity;

    FormType10LoadMoreListener(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override

    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNo is raised before the call so that loadList reads the new page.
        activity.pageNo++;
        activity.loadList("", true, false);
    }
}
