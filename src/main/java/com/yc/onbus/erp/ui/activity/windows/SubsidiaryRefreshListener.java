/*
 * Restarts the subsidiary list from page 0 on pull-to-refresh. It empties the data array in place,
 * tells the adapter the data changed, and reloads the settings.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class SubsidiaryRefreshListener implements OnRefreshListener {
    final FormType15SubsidiaryActivity activity;

    SubsidiaryRefreshListener(FormType15SubsidiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.pageIndex = 0;
        if (this.activity.dataArray != null) {
            // The array is emptied in place, so the activity keeps the same array object.
            while (this.activity.dataArray.size() > 0) {
                this.activity.dataArray.remove(0);
            }
        }
        if (this.activity.dataAdapter != null) {
            this.activity.dataAdapter.notifyDataSetChanged();
        }
        this.activity.loadSettings(false);
    }
}
