package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmDialogListener implements CommonDialog.ConfirmListener {

    final AgreeAuthClickListener host;

    ConfirmDialogListener(AgreeAuthClickListener host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        // Every link in host.outer.progressDialog.activity must be non-null when the dialog is
        // confirmed.
        host.outer.progressDialog.activity.onDialogConfirmed();
    }

}
