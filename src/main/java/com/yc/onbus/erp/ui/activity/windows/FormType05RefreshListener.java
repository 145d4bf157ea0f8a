package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Pull to refresh on FormType05Activity: starts again at the first page and reloads the document;
 * the load (LoadFormCallback) empties the rows it replaces.
 */
class FormType05RefreshListener implements OnRefreshListener {
    final FormType05Activity activity;

    FormType05RefreshListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageIndex = 0;
        activity.refreshDocument();
    }
}
