/*
 * Callback for confirming the clear-cart dialog. On confirm it calls the activity's
 * adjustDialogWidth.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ClearCartConfirmListener implements CommonDialog.ConfirmListener {
    final ClearCartClickListener owner;

    ClearCartConfirmListener(ClearCartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.adjustDialogWidth();
    }
}
