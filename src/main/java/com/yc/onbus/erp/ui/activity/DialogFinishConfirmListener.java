/*
 * Confirm handler for a common dialog that closes the activity held by its ExitDialogOwner once
 * the user confirms.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

//对话框确认回调，确认后结束页面
class DialogFinishConfirmListener implements CommonDialog.ConfirmListener {
    final ExitDialogOwner owner;
    DialogFinishConfirmListener(ExitDialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.finish();
    }
}
