package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more handler of FormType18ChartActivity: asks for the next page of the list.
 */
class FormType18ChartLoadMoreHandler implements OnLoadMoreListener {
    final FormType18ChartActivity activity;

    FormType18ChartLoadMoreHandler(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number is raised before loadFormData, so the request sees the next page.
        this.activity.pageNo = this.activity.pageNo + 1;
        this.activity.loadFormData("", true, false);
    }
}
