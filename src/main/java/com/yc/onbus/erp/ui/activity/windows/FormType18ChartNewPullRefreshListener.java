/*
 * Pull-to-refresh handler for the new FormType18 chart screen. It resets paging to zero, empties
 * the shown data, reloads the list, and re-enables load-more on whichever refresh layout gridMode
 * selects.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType18ChartNewPullRefreshListener implements OnRefreshListener {

    final FormType18ChartActivityNew activity;

    FormType18ChartNewPullRefreshListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        try{
            activity.pageNo = 0;
            if(activity.dataArray != null) {
                // 逐个移除，清空原有数据
                while (activity.dataArray.size() > 0){
                    activity.dataArray.remove(0);
                }
            }
            activity.initialized = true;
            activity.loadList("", false,false);
            if(activity.gridMode){
                // Load-more is turned back on because the refresh restarts paging; only the layout
                // for the current mode is changed.
                activity.gridRefreshLayout.setEnableLoadMore(true);
            }else
                activity.listRefreshLayout.setEnableLoadMore(true);
        }catch (Exception e){
            // An exception is only printed, so a failed refresh leaves whatever state was reached.
            e.printStackTrace();
        }
    }
}
