/*
 * Adds one to the activity's page counter each time the refresh layout asks for more rows.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class Form38LoadMoreListener implements OnLoadMoreListener {
    final FormType38Activity activity;
    Form38LoadMoreListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageIndex++;
    }
}
