/*
 * Reloads the supplier list from its first page on pull-to-refresh, keeping whatever search text
 * is currently entered.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新供应商列表的listener
 */
class SupplierListRefreshListener implements OnRefreshListener {

    final EmpowerSupplierListActivity activity;

    SupplierListRefreshListener(EmpowerSupplierListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        //刷新数据
        activity.pageNo = 1;

        // An absent input field, or a failure reading it, falls back to an empty keyword so the
        // refresh still reloads.
        String srcName = "";
        try{
            srcName = activity.searchInput==null?"":activity.searchInput.getText().toString();
        }catch(Exception ignore){
            ignore.printStackTrace();
        }

        activity.loadSuppliers(srcName,false);
    }
}
