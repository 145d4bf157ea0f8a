package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

/**
 * Confirms the deletion of the chosen rows of FormType05Activity offered after its links loaded:
 * the rows are deleted (and saved at once) and select mode is left.
 */
class DeleteRecordConfirm implements ConfirmListener {
    final JsonArray array;
    final Form05RowDeleteListener owner;

    DeleteRecordConfirm(Form05RowDeleteListener owner, JsonArray array) {
        this.owner = owner;
        this.array = array;
    }

    @Override
    public void onConfirm() {
        // A null or empty selection skips deletion, but edit mode is always left after confirming.
        if (array != null && array.size() > 0) {
            owner.owner.activity.deleteRows(array);
        }
        owner.owner.activity.cancelEditMode();
    }
}
