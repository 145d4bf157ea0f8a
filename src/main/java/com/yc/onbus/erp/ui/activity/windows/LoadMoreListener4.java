package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class LoadMoreListener4 implements OnLoadMoreListener {
    final FormType09Activity activity;
    LoadMoreListener4(FormType09Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The offset is advanced before loading, and the refresh listener resets it to 0.
        activity.pageOffset += 1;
        activity.loadData(activity.formId, true, true);
    }
}
