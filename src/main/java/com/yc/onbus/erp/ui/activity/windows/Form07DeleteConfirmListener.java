/*
 * Runs after the user confirms the delete. It passes the result of markDeleted for the selected
 * index to saveRecord, together with the record's primary key and field names.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Form07DeleteConfirmListener implements CommonDialog.ConfirmListener {
    final Form07DeleteClickListener owner;
    Form07DeleteConfirmListener(Form07DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.saveRecord(
                owner.activity.primaryKey,
                owner.activity.fieldNames,
                owner.activity.selectedIndex,
                owner.activity.markDeleted(owner.activity.selectedIndex));
    }
}
