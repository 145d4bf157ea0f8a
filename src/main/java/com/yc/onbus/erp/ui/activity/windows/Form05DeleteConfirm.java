/*
 * Confirm action for a row-delete dialog. It deletes the captured rows only when the array has at
 * least one entry, and it leaves edit mode either way, even when nothing was deleted.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class Form05DeleteConfirm implements ConfirmListener {
    final JsonArray array;
    final Form05LinksErrorRowDeleteListener owner;

    Form05DeleteConfirm(Form05LinksErrorRowDeleteListener owner, JsonArray array) {
        this.owner = owner;
        this.array = array;
    }

    @Override
    public void onConfirm() {
        if (array != null && array.size() > 0) {
            owner.parent.activity.deleteRows(array);
        }
        owner.parent.activity.cancelEditMode();
    }
}
