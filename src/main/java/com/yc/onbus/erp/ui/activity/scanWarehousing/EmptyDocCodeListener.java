/*
 * Confirm handler for the dialog shown when the screen was opened without a docCode; confirming
 * just closes ScanExWarehousingHomeActivity.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class EmptyDocCodeListener implements CommonDialog.ConfirmListener {
    final ScanExWarehousingHomeActivity activity;

    EmptyDocCodeListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
