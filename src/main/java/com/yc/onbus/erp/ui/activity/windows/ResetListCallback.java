/*
 * Confirm action after a save-result dialog. When enabled, it either reloads the list or sends the
 * save again with the data kept in SaveResultCallback. saveMode -1 chooses to send the save again.
 * Any other value resets paging, clears the row and master data, refreshes the adapter and reloads
 * at that mode with the message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ResetListCallback implements CommonDialog.ConfirmListener {
    final boolean enabled;
    final String message;
    final SaveResultCallback owner;

    ResetListCallback(SaveResultCallback callback, boolean enabled, String message) {
        this.owner = callback;
        this.enabled = enabled;
        this.message = message;
    }

    @Override // com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener
    public void onConfirm() {
        // A callback built with enabled false turns confirm into a no-op.
        if (!this.enabled) {
            return;
        }
        if (this.owner.saveMode != -1) {
            this.owner.activity.pageIndex = 0;
            if (this.owner.activity.rowData != null) {
                // The lists are emptied in place by removing index 0 until none is left, so the
                // same list objects are kept.
                while (this.owner.activity.rowData.size() > 0) {
                    this.owner.activity.rowData.remove(0);
                }
            }
            if (this.owner.activity.masterData != null) {
                while (this.owner.activity.masterData.size() > 0) {
                    this.owner.activity.masterData.remove(0);
                }
            }
            if (this.owner.activity.rowAdapter != null) {
                this.owner.activity.rowAdapter.notifyDataSetChanged();
            }
            this.owner.activity.loadFormDataAt(this.owner.saveMode, this.message);
            return;
        }
        // This path sends every stored save parameter again unchanged, including isDraft and
        // dataArray.
        this.owner.activity.submitSave(this.owner.saveUrl, this.owner.saveId, this.owner.saveTitle, this.owner.saveExtra, this.owner.isDraft, this.owner.dataArray, this.owner.saveMode);
    }
}
