/*
 * Confirm handler that passes a dialog confirmation to performConfirmedAction on the activity held
 * by its ActionConfirmListener owner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmCallbackImpl implements CommonDialog.ConfirmListener {
    final ActionConfirmListener owner;
    DialogConfirmCallbackImpl(ActionConfirmListener owner) {
        this.owner = owner;
    }
    @Override
    public void onConfirm() {
        owner. activity.performConfirmedAction();
    }
}
