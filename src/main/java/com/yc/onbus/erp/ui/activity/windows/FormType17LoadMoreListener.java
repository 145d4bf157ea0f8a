/*
 * Loads the next page for FormType17Activity by incrementing pageIndex first. It then calls
 * loadData for the same formId with both flags true.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType17LoadMoreListener implements OnLoadMoreListener {
    final FormType17Activity activity;

    FormType17LoadMoreListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageIndex++;//页码加1
        activity.loadData(activity.formId, true, true);
    }
}
