/*
 * Deletes the current form once the user confirms the back-navigation dialog, using the activity's
 * document status, code and form id.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmListener implements CommonDialog.ConfirmListener {

    final BackClickListener owner;

    DialogConfirmListener(BackClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // docStatus is turned into a string by concatenation, so 2 becomes "2".
        owner.activity.deleteForm("" + owner.activity.docStatus, owner.activity.docCode, owner.activity.formId);
    }
}
