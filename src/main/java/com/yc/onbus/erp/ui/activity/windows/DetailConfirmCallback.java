/*
 * Dialog confirm listener that calls confirmDocument(true) on the owner's activity, but only when
 * built with refresh true; otherwise confirming does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DetailConfirmCallback implements CommonDialog.ConfirmListener {
    final VerifyResultCallback owner;

    final boolean refresh;
    DetailConfirmCallback(VerifyResultCallback owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }
    @Override
    public void onConfirm() {
        // refresh is fixed at construction, so a given instance either always or never confirms.
        if (!refresh) {
            return;
        }
        owner.activity.confirmDocument(true);
    }
}
