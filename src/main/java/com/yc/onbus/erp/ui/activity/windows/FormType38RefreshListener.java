package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh of FormType38Activity (off until a query has run): back to the first page, the
 * rows held are dropped and the query runs again with the current conditions.
 */
class FormType38RefreshListener implements OnRefreshListener {
    final FormType38Activity activity;

    FormType38RefreshListener(FormType38Activity activity) {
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
        activity.loadFormData("", false, false);
    }
}
