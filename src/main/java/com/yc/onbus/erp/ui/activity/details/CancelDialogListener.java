/*
 * Dialog confirm listener that, when built with confirmed true, sends the parent callback's stored
 * request again through confirmTransfer with true as its last argument.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class CancelDialogListener implements CommonDialog.ConfirmListener {
    final ConfirmRequestCallback parent;
    final boolean confirmed;

    CancelDialogListener(ConfirmRequestCallback parent, boolean confirmed) {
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
