package com.yc.onbus.erp.ui.activity.windows;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FormType02RefreshListener implements OnRefreshListener {
    final FormType02Activity activity;

    FormType02RefreshListener(FormType02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only the contents of jsonRows are removed and the same list object is kept. The form's
        // settings, its information and the tree are then loaded again.
        while (activity.jsonRows.size() > 0) {
            activity.jsonRows.remove(0);
        }
        activity.adjustDialogWidth();
    }
}
