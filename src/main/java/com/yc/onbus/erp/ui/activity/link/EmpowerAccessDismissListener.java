/*
 * Hides the activity's progress indicator when the linking client reports that its application
 * step should stop showing progress.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.client.ApplySystemLinkingClient;

/**
 * 应用授权隐藏进度条
 */
class EmpowerAccessDismissListener implements ApplySystemLinkingClient.ApplyHideProgressListener {

    final EmpowerAccessActivity activity;

    EmpowerAccessDismissListener(EmpowerAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.dismissProgress();
    }

}
