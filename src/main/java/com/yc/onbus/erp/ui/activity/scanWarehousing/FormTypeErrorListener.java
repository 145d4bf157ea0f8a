/*
 * Confirm handler for the dialog shown when the formType extra was missing (left at -1);
 * confirming closes ScanExWarehousingHomeActivity.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormTypeErrorListener implements CommonDialog.ConfirmListener {
    final ScanExWarehousingHomeActivity activity;

    FormTypeErrorListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
