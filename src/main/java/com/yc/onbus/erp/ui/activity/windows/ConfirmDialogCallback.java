/*
 * Confirm handler for a delete prompt: once the user confirms, it deletes the current record of
 * the activity reached through the click action.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmDialogCallback implements CommonDialog.ConfirmListener {
    final DeleteClickAction holder;
    ConfirmDialogCallback(DeleteClickAction holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        holder.activity.deleteRecord("" + holder.activity.docStatus, holder.activity.docCode, holder.activity.formId);
    }
}
