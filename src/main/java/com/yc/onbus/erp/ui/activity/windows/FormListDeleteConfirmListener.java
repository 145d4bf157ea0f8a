/*
 * Performs the list deletion after the user confirms. It saves the activity's selected record,
 * passing the data that markDeleted returns for that same position. The position is read when
 * confirm is pressed, not when the delete entry was tapped, so it must still point at the intended
 * row then.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormListDeleteConfirmListener implements CommonDialog.ConfirmListener {
    final FormListDeleteClickListener owner;

    FormListDeleteConfirmListener(FormListDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        FormListActivity activity = this.owner.activity;
        activity.saveRecord(activity.formId, this.owner.activity.fieldsName, this.owner.activity.selectedPosition,
                this.owner.activity.markDeleted(this.owner.activity.selectedPosition));
    }
}
