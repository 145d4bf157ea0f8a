/*
 * Runs the type-17 row deletion once the user confirms. It saves the document under the activity's
 * primeKey and field names. The selected row is passed together with the result of markDeleted for
 * that same position, both read when confirm is pressed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType17ConfirmListener implements CommonDialog.ConfirmListener {
    final Form17DeleteRowClickListener owner;

    FormType17ConfirmListener(Form17DeleteRowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        FormType17Activity activity = this.owner.activity;
        activity.saveDocument(activity.primeKey, this.owner.activity.fieldsName, this.owner.activity.selectedPosition,
                this.owner.activity.markDeleted(this.owner.activity.selectedPosition));
    }
}
