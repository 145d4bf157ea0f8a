/*
 * Pull-to-refresh handler for FormType07Activity that restarts the list at page 0 and, through
 * dataLoaded, has dynamic fields requested again.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class Form07RefreshListener implements OnRefreshListener {
    final FormType07Activity activity;
    Form07RefreshListener(FormType07Activity activity) { this.activity = activity; }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        // Emptied in place rather than replaced, so ListLoadCallback appends the fresh page into
        // the same array object.
        if (activity.dataArray != null) {
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
        }
        activity.dataLoaded = true;
        activity.loadFormData("", false ,false);
    }
}
