/*
 * Confirm handler for a delete prompt. It marks the activity's selected row as deleted and saves
 * the document with that result, the prime key and the field names; the marking runs first because
 * it is evaluated as an argument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmDialogListener implements CommonDialog.ConfirmListener {
    final Form15ListDeleteRowClickListener owner;

    ConfirmDialogListener(Form15ListDeleteRowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.saveDocument(owner.activity.primeKey, owner.activity.fieldsName, owner.activity.selectedPosition, owner.activity.markItemDeleted(owner.activity.selectedPosition));
    }
}
