/*
 * Runs when the user confirms the delete dialog opened by FormType18DeleteClickListener, and saves
 * the selected row of the holder's activity marked as deleted.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmActionListener implements CommonDialog.ConfirmListener {
    final FormType18DeleteClickListener holder;

    ConfirmActionListener(FormType18DeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        FormType18Activity activity = this.holder.activity;
        String primaryKey = this.holder.activity.primaryKey;
        String fieldNames = this.holder.activity.fieldNames;
        int position = this.holder.activity.selectedPosition;
        FormType18Activity rowOwner = this.holder.activity;
        // markDeleted runs first on the selected row. Its result is the record that saveRecord
        // stores along with the primary key, field names and position.
        activity.saveRecord(primaryKey, fieldNames, position, rowOwner.markDeleted(rowOwner.selectedPosition));
    }
}
