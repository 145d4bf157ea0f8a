/*
 * Resets a FormListActivity on pull-to-refresh by putting pageNo back to 0, turning searchMode off
 * and emptying the rows. It then calls loadFormSetting with an empty key and false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormListRefreshListener implements OnRefreshListener {
    final FormListActivity activity;

    FormListRefreshListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Load-more increments pageNo from here, so the first load-more after a refresh asks for
        // page 1.
        activity.pageNo = 0;
        activity.searchMode = false;
        //清空数据,再加载数据
        while (activity.dataArray.size() > 0) activity.dataArray.remove(0);

        activity.loadFormSetting("", false);

    }
}
