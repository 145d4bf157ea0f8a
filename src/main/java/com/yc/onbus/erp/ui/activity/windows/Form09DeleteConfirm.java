/*
 * Deletes the selected record by saving it. markDeleted runs first, as an argument, so the row at
 * selectedPosition is marked before saveDocument gets that same position with the primary key and
 * field names.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class Form09DeleteConfirm implements ConfirmListener {
    final Form09DeleteClickListener owner;

    Form09DeleteConfirm(Form09DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.saveDocument(owner.activity.primaryKey,
                owner.activity.fieldsName,
                owner.activity.selectedPosition,
                owner.activity.markDeleted(owner.activity.selectedPosition));
    }
}
