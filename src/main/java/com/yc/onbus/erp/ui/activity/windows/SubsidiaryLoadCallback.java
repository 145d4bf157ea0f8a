/*
 * Confirm action for deleting a row. It takes the element at currentPosition in the activity's
 * dataArray and passes it to deleteRow when it is a JSON object. An out-of-range position, a null
 * element or a non-object element does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class SubsidiaryLoadCallback implements CommonDialog.ConfirmListener {
    final DeleteRowClickListener owner;

    SubsidiaryLoadCallback(DeleteRowClickListener fourthItemClick) {
        this.owner = fourthItemClick;
    }

    @Override // com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener
    public void onConfirm() {
        // size <= currentPosition covers an index past the end; a negative position is not checked
        // here.
        if (this.owner.activity.dataArray == null || this.owner.activity.dataArray.size() <= this.owner.activity.currentPosition) {
            return;
        }
        JsonElement jsonElement = this.owner.activity.dataArray.get(this.owner.activity.currentPosition);
        if (jsonElement == null) {
            return;
        }
        if (jsonElement.isJsonObject()) {
            this.owner.activity.deleteRow(jsonElement.getAsJsonObject());
        }
    }
}
