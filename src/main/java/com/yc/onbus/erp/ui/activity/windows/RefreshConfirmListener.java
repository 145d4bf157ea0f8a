/*
 * Confirm handler for a dialog raised from ConfirmResponseCallback: when built with refresh true,
 * confirming calls confirmDocument(true) on that callback's activity; otherwise confirming does
 * nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class RefreshConfirmListener implements CommonDialog.ConfirmListener {
    final ConfirmResponseCallback owner;
    final boolean refresh;

    RefreshConfirmListener(ConfirmResponseCallback owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onConfirm() {

        if (!refresh) {
            return;
        } else {
            owner.activity.confirmDocument(true);
        }
    }
}
