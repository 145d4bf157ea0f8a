/*
 * Saves the form together with its fragments when the user confirms, but only if the listener was
 * created with refresh set. Otherwise confirming does nothing here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType497NewDialogConfirmListener implements CommonDialog.ConfirmListener {

    final Form497NewTranCallback owner;

    final boolean refresh;

    FormType497NewDialogConfirmListener(Form497NewTranCallback owner, boolean refresh) {
        this.owner = owner;
        this.refresh = refresh;
    }

    @Override
    public void onConfirm() {
        boolean refresh = this.refresh;
        if (!refresh) {
            return;
        }

        this.owner.activity.saveWithFragments(true);
    }
}
