package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull refresh: the list is emptied and loaded again from page 0, with the filter, as the drawer's
 * confirm does.
 */
class FormType497ListRefreshListener implements OnRefreshListener {
    final FormType497ListActivity activity;

    FormType497ListRefreshListener(FormType497ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.pageIndex = 0;
        while (this.activity.dataArray != null && this.activity.dataArray.size() > 0) {
            this.activity.dataArray.remove(0);
        }
        this.activity.loadList(this.activity.formId, true, false, false);
    }
}
