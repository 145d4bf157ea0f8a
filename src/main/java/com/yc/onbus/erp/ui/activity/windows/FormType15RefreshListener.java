/*
 * Pull-to-refresh handler for the type-15 list. It resets pageIndex to 0, removes every loaded
 * item, lets the adapter redraw the empty list, then reloads the form's data from the start.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

// type 15 - 刷新

class FormType15RefreshListener implements OnRefreshListener {
    final FormType15ListActivity activity;

    FormType15RefreshListener(FormType15ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;

        while (activity.dataArray.size() > 0) {
            activity.dataArray.remove(0);
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }

        activity.loadData(activity.formId, true, false);
    }
}
