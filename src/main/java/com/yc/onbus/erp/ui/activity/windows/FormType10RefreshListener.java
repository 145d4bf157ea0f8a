/*
 * Handles a pull-to-refresh on a FormType10Activity by resetting its paging and list state and
 * then asking it to load the list again.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType10RefreshListener implements OnRefreshListener {
    final FormType10Activity activity;

    FormType10RefreshListener(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 0 and empties listData in place, keeping the same list object, before
        // reloading.
        this.activity.pageNo = 0;
        // A null listData is skipped, so the reload still runs with no clearing.
        if (this.activity.listData != null) {
            while (this.activity.listData.size() > 0) {
                this.activity.listData.remove(0);
            }
        }
        // viewReady is set before loadList, so the reload always sees it true.
        this.activity.viewReady = true;
        this.activity.loadList("", false, false);
    }
}
