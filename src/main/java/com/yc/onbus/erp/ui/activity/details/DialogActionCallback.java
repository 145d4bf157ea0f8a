/*
 * Confirm listener: when finishOnOk is true, confirming calls adjustDialogWidth on the owner's
 * activity; when false, confirming returns at once and changes nothing.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class DialogActionCallback implements ConfirmListener {
    final ConfirmCallback owner;
    final boolean finishOnOk;

    DialogActionCallback(ConfirmCallback owner, boolean finishOnOk) {
        this.owner = owner;
        this.finishOnOk = finishOnOk;
    }

    @Override
    public void onConfirm() {
        if (!finishOnOk) {
            return;
        }
        owner.activity.adjustDialogWidth();
    }
}
