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
        // Empties dataList in place before reloading the whole tree; dataList must not be null
        // here.
        while (this.activity.dataList.size() > 0) {
            this.activity.dataList.remove(0);
        }
        this.activity.loadForm("" + this.activity.formId, "", false);
    }
}
