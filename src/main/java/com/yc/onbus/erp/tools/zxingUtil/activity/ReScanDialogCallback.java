/*
 * Confirm handler for the dialog QrCodeInfoCallback shows when a code isn't a goods code;
 * confirming clears captureHandler and calls onResume to scan again.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ReScanDialogCallback  implements CommonDialog.ConfirmListener{

    final QrCodeInfoCallback owner;

    ReScanDialogCallback(QrCodeInfoCallback callback) {
        owner = callback;
    }

    @Override
    public void onConfirm() {
        owner.activity.captureHandler = null;
        owner.activity.onResume();
    }
}
