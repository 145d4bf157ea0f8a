package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class ListRefreshListener implements OnRefreshListener {
    final FormTreeActivity activity;

    ListRefreshListener(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Empties listData in place before reloading the whole tree; listData must not be null
        // here.
        while (this.activity.listData.size() > 0) {
            this.activity.listData.remove(0);
        }
        FormTreeActivity.loadTree(this.activity, "" + this.activity.formId, "", false);
    }
}
