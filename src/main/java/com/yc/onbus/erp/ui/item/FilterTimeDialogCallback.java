/*
 * Confirm handler for a CommonDialog: on confirm it calls deleteMessage on the
 * DeleteConfirmListener's filterItem, using that listener's recordId as read at confirm time.
 */
package com.yc.onbus.erp.ui.item;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FilterTimeDialogCallback implements CommonDialog.ConfirmListener {
    final DeleteConfirmListener listener;

    FilterTimeDialogCallback(DeleteConfirmListener deleteConfirmListener) {
        this.listener = deleteConfirmListener;
    }

    @Override
    public void onConfirm() {
        this.listener.filterItem.deleteMessage(this.listener.recordId);
    }
}
