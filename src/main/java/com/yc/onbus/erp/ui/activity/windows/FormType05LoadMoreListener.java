/*
 * Fetches the next page of a FormType05Activity list. pageIndex is incremented first, then
 * requestFormListDefault runs for the same formId with false and true.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType05LoadMoreListener implements OnLoadMoreListener {
    final FormType05Activity activity;

    FormType05LoadMoreListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageIndex++;//页码加1
        activity.requestFormListDefault(activity.formId, false, true);

    }
}
