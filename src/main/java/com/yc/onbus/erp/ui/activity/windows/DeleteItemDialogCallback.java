/*
 * Confirm handler for deleting one row: on confirm it looks up the element at the stored index in
 * the activity's dataArray and asks the activity to delete it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteItemDialogCallback implements CommonDialog.ConfirmListener {
    final FormType15SubsidiaryItemAdapter holder;
    final int index;
    DeleteItemDialogCallback(FormType15SubsidiaryItemAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        // The index is fixed when the callback is built. If the array is null or has since shrunk,
        // nothing is deleted, and non-object elements are skipped as well.
        if (holder.activity.dataArray != null && holder.activity.dataArray.size() > index) {
            JsonElement element = holder.activity.dataArray.get(index);
            if (element != null && element.isJsonObject()) {
                JsonObject dataJson = element.getAsJsonObject();
                holder.activity.deleteRow(dataJson);
            }
        }
    }
}
