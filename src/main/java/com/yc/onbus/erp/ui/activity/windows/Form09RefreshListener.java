/*
 * Pull-to-refresh handler for FormType09Activity: it resets pageOffset to 0, empties the shared
 * dataArray in place, notifies the adapter if one exists, then reloads the form.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class Form09RefreshListener implements OnRefreshListener {
    final FormType09Activity activity;
    Form09RefreshListener(FormType09Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageOffset = 0;
        while (activity.dataArray.size() > 0) {
            activity.dataArray.remove(0);
        }
        if (activity.listAdapter != null) {
            activity.listAdapter.notifyDataSetChanged();
        }
        // loadData gets false as its third argument here, whereas FormType09LoadMoreListener
        // passes true after incrementing pageOffset.
        activity.loadData(activity.formId, true, false);
    }
}
