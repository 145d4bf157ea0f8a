package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirming the unbind dialog sends the unbind request (mutual/unbind.do).
 */
class UnbindConfirmListener implements CommonDialog.ConfirmListener {
    final UnbindClickListener owner;
    UnbindConfirmListener(UnbindClickListener task){
        this.owner = task;
    }
    @Override
    public void onConfirm() {
        owner.activity.initTipPopup();
    }
}
