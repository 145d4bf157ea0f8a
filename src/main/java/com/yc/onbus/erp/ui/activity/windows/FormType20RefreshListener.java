/*
 * Pull-to-refresh handler that empties the activity's jsonData list in place and reloads it, using
 * the tree config's tree form id when there is one.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType20RefreshListener implements OnRefreshListener {
    final FormType20Activity activity;

    FormType20RefreshListener(FormType20Activity activity) {
        this.activity = activity;
    }

    @Override // com.scwang.smart.refresh.layout.listener.OnRefreshListener
    public void onRefresh(RefreshLayout refreshLayout) {
        while (activity.jsonData.size() > 0) {
            activity.jsonData.remove(0);
        }
        String formId = "";
        if (activity.treeConfig != null) {
            formId = formId + activity.treeConfig.getTreeformid();
        }
        // The launching intent's formId is used when there is no tree config or its tree form id
        // is empty.
        if (TextUtils.isEmpty(formId)) {
            formId = activity.getIntent().getStringExtra("formId");
        }
        activity.loadData(formId, false);
    }
}
