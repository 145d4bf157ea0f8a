/*
 * Load-more listener that moves the form to its next page. It ends the load-more animation,
 * increments pageIndex and requests records, filtered by whereClause when that is non-empty.
 * whereClause must not be null.
 */
package com.yc.onbus.erp.base;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.Map;

class FormLoadMoreListener implements OnLoadMoreListener {
    FormBase form;

    FormLoadMoreListener(FormBase form) {
        this.form = form;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        form.refreshLayout.finishLoadMore();
        form.pageIndex++;
        Map params = new HashMap();
        if (form.whereClause.length() > 0) {
            params.put("where", form.whereClause);
        }
        form.requestRecords(params);
    }
}
