/*
 * Pull-to-refresh handler for the form type 30 screen. It empties the activity's data array and
 * then reloads the form data, passing the form id as a string, the prime key and false.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType30RefreshListener implements OnRefreshListener {
    final FormType30Activity activity;

    FormType30RefreshListener(FormType30Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Removing index 0 until the size is 0 empties the same list object the screen holds,
        // instead of replacing it.
        while (activity.dataArray.size() > 0) {
            activity.dataArray.remove(0);
        }
        activity.loadFormData(activity.formId + "", activity.primeKey, false);
    }

}
