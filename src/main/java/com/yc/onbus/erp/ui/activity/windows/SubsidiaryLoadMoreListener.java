/*
 * Each load-more gesture advances the page index by one, then calls requestData with the
 * activity's form id and the flags false and true.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class SubsidiaryLoadMoreListener implements OnLoadMoreListener {
    final FormType15SubsidiaryActivity activity;

    SubsidiaryLoadMoreListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.pageIndex++;
        this.activity.requestData(this.activity.formId, false, true);
    }
}
