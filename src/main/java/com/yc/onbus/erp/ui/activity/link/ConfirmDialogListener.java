package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmDialogListener implements CommonDialog.ConfirmListener {

    final AgreeAuthClickListener host;

    ConfirmDialogListener(AgreeAuthClickListener host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        // Agreeing sends the agreement (setup 1) over the web socket.
        host.outer.host.activity.sendAgreeMessage();
    }

}
