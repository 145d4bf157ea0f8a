package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh of FormType17Activity: back to the first page, the rows held are dropped and
 * the list is loaded again.
 */
class FormRefreshListener implements OnRefreshListener {
    final FormType17Activity activity;

    FormRefreshListener(FormType17Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        if (activity.dataArray != null) {
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
        }
        activity.loadData(activity.formId, true, false);
    }
}
