/*
 * Load-more handler for the supplier list: it moves to the next page and loads suppliers again
 * with the current search text, passing true to loadSuppliers.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * 供应商列表加载更多
 */
class SupplierListLoadMoreListener implements OnLoadMoreListener {

    final EmpowerSupplierListActivity activity;

    SupplierListLoadMoreListener(EmpowerSupplierListActivity a){

        activity = a;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {


        // The page number goes up before the request. The query falls back to an empty string when
        // the search box is absent or cannot be read.
        activity.pageNo++;
        String queryText = "";
        if(activity.searchInput != null){

            try {

                queryText = activity.searchInput.getText().toString();
            }catch (Exception e){e.printStackTrace();}
        }

        activity.loadSuppliers(queryText,true);
    }
}
