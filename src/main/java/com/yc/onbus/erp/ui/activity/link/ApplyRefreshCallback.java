/*
 * Listener passed to ApplySystemLinkingClient: when the client calls onHide, it dismisses the
 * apply activity's progress indicator and does nothing else.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.client.ApplySystemLinkingClient;

class ApplyRefreshCallback implements ApplySystemLinkingClient.ApplyHideProgressListener {

    final ApplySystemLinkingActivity activity;

    ApplyRefreshCallback(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.dismissProgress();
    }
}
