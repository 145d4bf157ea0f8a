/*
 * Confirm handler for the duplicate-serial dialog. It reaches the scanning activity through the
 * owning WarehousingDecodeTask and calls restartPreview.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirming the "serial already scanned" message restarts scanning.
 */
class DuplicateSerialDialogListener implements CommonDialog.ConfirmListener {
    final WarehousingDecodeTask owner;

    DuplicateSerialDialogListener(WarehousingDecodeTask owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.restartPreview();
    }
}
