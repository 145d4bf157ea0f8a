/*
 * Pull-to-refresh handler for the form-type-18 list: it resets pageNo to zero, empties dataArray,
 * marks the activity as initialized, reloads the data, then turns load-more back on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType18RefreshListener implements OnRefreshListener {

    final FormType18Activity activity;

    FormType18RefreshListener(final FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        try {
            activity.pageNo = 0;
            if (null != activity.dataArray) {
                // Removing from the front until the list is empty clears it in place, so the same
                // list object stays in use.
                while (activity.dataArray.size() > 0) {
                    activity.dataArray.remove(0);
                }
            }

            activity.initialized = true;
            activity.loadData("", false, false);
            activity.refreshLayout.setEnableLoadMore(true);   //开启上拉加载功能

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
