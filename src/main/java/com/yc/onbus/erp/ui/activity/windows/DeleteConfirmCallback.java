/*
 * Runs when the delete prompt raised by SubsidiaryDeleteListener is confirmed. It deletes the rows
 * only when the array is non-null and non-empty, and calls initStatusBar in either case.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteConfirmCallback  implements CommonDialog.ConfirmListener {
    final SubsidiaryDeleteListener owner;
    final JsonArray array;
    DeleteConfirmCallback(SubsidiaryDeleteListener owner, JsonArray array) {
        this.owner = owner;
        this.array = array;
    }
    @Override
    public void onConfirm() {
        if (array != null && array.size() > 0) {
            owner.activity.deleteRows(array);
        }

        owner.activity.initStatusBar();
    }

}
