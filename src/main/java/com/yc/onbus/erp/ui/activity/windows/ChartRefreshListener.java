/*
 * Pull-to-refresh for FormType18ChartActivity: resets paging to the first page, empties the shared
 * data array, marks the activity as initialized and reloads with an empty query.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/** 刷新事件监听 */
class ChartRefreshListener implements OnRefreshListener {
    final FormType18ChartActivity activity;

    ChartRefreshListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageNo = 0;
        if (null != activity.dataArray) {
            // Empties the existing list in place rather than replacing it with a new one.
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
        }
        activity.initialized = true;
        activity.loadFormData("", false, false);
    }
}
