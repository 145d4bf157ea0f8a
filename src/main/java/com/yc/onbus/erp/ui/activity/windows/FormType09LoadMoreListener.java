/*
 * Load-more handler for FormType09Activity: it advances pageOffset by one and asks loadData for
 * the next page with true as the third argument, keeping the rows already loaded.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType09LoadMoreListener implements OnLoadMoreListener {
    final FormType09Activity activity;
    FormType09LoadMoreListener(FormType09Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageOffset += 1;
        activity.loadData(activity.formId, true, true);
    }
}
