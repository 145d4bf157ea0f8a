/*
 * Loads the next page of a FormListActivity list when the refresh layout asks for more. pageNo is
 * incremented before the request. searchKey is reused while searchMode is on, and an empty key is
 * sent otherwise, with true where the refresh listener passes false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormListLoadMoreListener implements OnLoadMoreListener {
    final FormListActivity activity;

    FormListLoadMoreListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageNo++;

        if (activity.searchMode) {
            //加载搜索数据
            activity.loadFormSetting(activity.searchKey, true);

            return;
        }

        activity.loadFormSetting("", true);


    }
}
