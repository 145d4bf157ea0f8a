/*
 * On dialog confirmation, deletes the given rows through the owner's owner and then calls
 * exitSelectMode, in that order.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmSaveCallback implements CommonDialog.ConfirmListener {
    final FormDetailRowDeleteCallback owner;
    final JsonArray array;
    ConfirmSaveCallback(FormDetailRowDeleteCallback owner, JsonArray array) {
        this.owner = owner;
        this.array = array;
    }
    @Override
    public void onConfirm() {
        owner.owner.deleteRows(array);
        owner.owner.exitSelectMode();
    }


}
