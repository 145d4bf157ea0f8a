/*
 * Pull-up load-more handler for the type 01 form list: it increments listPosition, then requests
 * that page of the current form through loadFormList, passing true for both flags.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FormLoadMoreListener implements OnLoadMoreListener {
    final FormType01Activity activity;

    FormLoadMoreListener(FormType01Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        this.activity.listPosition++;
        this.activity.loadFormList(this.activity.formId, true, true);
    }
}
