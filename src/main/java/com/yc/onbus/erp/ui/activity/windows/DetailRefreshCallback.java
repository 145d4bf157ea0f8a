/*
 * Confirm listener for a dialog: if its refresh flag was true at construction, confirming asks the
 * activity reached through the VerifyResultCallback owner to confirmDocument(true); with refresh
 * false the tap is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DetailRefreshCallback implements CommonDialog.ConfirmListener {
    final VerifyResultCallback owner;
    final boolean refresh;
    DetailRefreshCallback(VerifyResultCallback owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }
    @Override
    public void onConfirm() {
        if (!refresh) {
            return;
        }
        owner.activity.confirmDocument(true);
    }
}
