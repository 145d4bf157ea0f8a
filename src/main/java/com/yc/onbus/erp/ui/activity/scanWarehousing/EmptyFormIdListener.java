/*
 * Confirm handler for the dialog shown when the screen was opened without a formId; confirming
 * closes ScanExWarehousingHomeActivity.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class EmptyFormIdListener implements CommonDialog.ConfirmListener {
    final ScanExWarehousingHomeActivity activity;

    EmptyFormIdListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
