/*
 * Reports a negative result to the holder's submitCallback when the dialog is confirmed, and does
 * nothing if no callback is set.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogCancelListener implements CommonDialog.ConfirmListener {
    final FunctionItemHolder owner;

    DialogCancelListener(FunctionItemHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        if (owner.submitCallback != null) {
            owner.submitCallback.onSubmitted(false);
        }
    }
}
