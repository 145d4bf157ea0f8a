/*
 * Pull-to-refresh handler that sets the page index back to 0, empties the row and master data
 * lists, redraws the row adapter and reloads the form data from scratch.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class ResetRefreshListener implements OnRefreshListener {
    final FormType15DetailActivity activity;
    ResetRefreshListener(FormType15DetailActivity activivty) {
        this.activity = activivty;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        if (activity.rowData != null) {
            // The lists are emptied in place instead of being replaced, so existing references to
            // them see the empty state.
            while(activity.rowData.size() > 0) {
                activity.rowData.remove(0);
            }
        }
        if (activity.masterData != null) {
            while(activity.masterData.size() > 0) {
                activity.masterData.remove(0);
            }
        }
        if (activity.rowAdapter != null) activity.rowAdapter.notifyDataSetChanged();
        activity.loadFormDataAt(-1, "");
    }
}
