package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ApplyDialogConfirmListener  implements CommonDialog.ConfirmListener{

    final EmpowerAccessClickListener owner;

    ApplyDialogConfirmListener(EmpowerAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Agreeing sends the agreement (setup 1) over the web socket.
        owner.activity.sendAgreeMessage();
    }
}
