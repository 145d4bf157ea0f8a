/*
 * Deletes the type-15 document once the user confirms. The status is turned into a string by
 * concatenation, for example 3 becomes "3". The document code and form id are read from the
 * activity at confirm time.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType15DetailConfirmListener implements CommonDialog.ConfirmListener {
    final Form15DeleteClickHandler owner;

    FormType15DetailConfirmListener(Form15DeleteClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.deleteDocument("" + this.owner.activity.docStatus, this.owner.activity.docCode,
                this.owner.activity.formId);
    }
}
