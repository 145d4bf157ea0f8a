/*
 * Paging handler for FormType07Activity. Each load-more gesture raises pageIndex by one and then
 * calls loadFormData with an empty first argument and true as the second.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormType07LoadMoreListener implements OnLoadMoreListener {
    final FormType07Activity activity;

    FormType07LoadMoreListener(FormType07Activity formType07Activity) {
        this.activity = formType07Activity;
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.pageIndex++;
        this.activity.loadFormData("", true, false);
    }
}
