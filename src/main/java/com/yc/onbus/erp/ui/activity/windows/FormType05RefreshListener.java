package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh on FormType05Activity: starts again at the first page, empties both row lists
 * in place (the adapters hold the same instances) and reloads the document.
 */
class FormType05RefreshListener implements OnRefreshListener {
    final FormType05Activity activity;

    FormType05RefreshListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        if (activity.masterRows != null) {
            while (activity.masterRows.size() > 0) {
                activity.masterRows.remove(0);
            }
        }
        if (activity.slaveRows != null) {
            while (activity.slaveRows.size() > 0) {
                activity.slaveRows.remove(0);
            }
        }
        if (activity.masterAdapter != null) {
            activity.masterAdapter.notifyDataSetChanged();
        }
        if (activity.slaveAdapter != null) {
            activity.slaveAdapter.notifyDataSetChanged();
        }
        activity.refreshDocument();
    }
}
