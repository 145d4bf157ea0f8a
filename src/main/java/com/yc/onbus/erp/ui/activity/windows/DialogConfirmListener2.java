package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Runs the confirmed action once the dialog is confirmed.
 */
class DialogConfirmListener2 implements CommonDialog.ConfirmListener {
    final ActionHost owner;

    DialogConfirmListener2(ActionHost owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Only confirming runs confirmAction through this listener.
        owner.activity.confirmAction();
    }
}
