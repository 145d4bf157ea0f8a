/*
 * Confirm handler reached through RowDeleteClickListener. It deletes the given rows only when the
 * array is non-null and has at least one element, then calls exitSelectionMode, so an empty
 * selection still leaves selection mode.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteSubmitCallback implements CommonDialog.ConfirmListener {
    final RowDeleteClickListener owner;
    final JsonArray array;
    DeleteSubmitCallback(RowDeleteClickListener owner, JsonArray array) {
        this.owner = owner;
        this.array = array;
    }
    @Override
    public void onConfirm() {
        if (array != null && array.size() > 0) {
            owner.owner.activity.deleteRows(array);
        }

        owner.owner.activity.exitSelectionMode();
    }
}
