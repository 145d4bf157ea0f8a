/*
 * Confirms deleting the selected type-38 row. The row at selectedPosition is marked deleted while
 * the arguments are evaluated, and then the record is saved with the activity's prime key and
 * selected field names.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Class: FormType38ConfirmListener
 */
class FormType38ConfirmListener implements CommonDialog.ConfirmListener {

    final FormType38DeleteClickListener owner;

    FormType38ConfirmListener(FormType38DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.saveRecord(owner.activity.primeKey,
                owner.activity.selectedFieldNames,
                owner.activity.selectedPosition,
                owner.activity.markRowDeleted(owner.activity.selectedPosition));
    }
}
