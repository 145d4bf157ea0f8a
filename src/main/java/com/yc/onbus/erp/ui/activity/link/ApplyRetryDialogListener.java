/*
 * Confirm callback for the dialog shown by ApplyDelayedTask. Confirming dismisses the progress
 * indicator of the task's activity, and any exception is only printed.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ApplyRetryDialogListener implements CommonDialog.ConfirmListener {

    final ApplyDelayedTask task;

    ApplyRetryDialogListener(ApplyDelayedTask task) {
        this.task = task;
    }

    @Override
    public void onConfirm() {
        try{
            task.activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
