/*
 * On confirm, re-issues the parent callback's stored confirmTransfer call with true as its last
 * argument; a listener built with confirmed false ignores the tap.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmDialogListener implements CommonDialog.ConfirmListener {
    final ConfirmRequestCallback parent;
    final boolean confirmed;

    ConfirmDialogListener(ConfirmRequestCallback parent, boolean confirmed) {
        this.parent = parent;
        this.confirmed = confirmed;
    }

    @Override
    public void onConfirm() {
        if (!confirmed) {
            return;
        }
        ConfirmRequestCallback cb = parent;
        cb.activity.confirmTransfer(cb.title, cb.formId, cb.params, cb.action, cb.message, true);
    }
}
