/*
 * On confirm, clears captureHandler on the callback's activity and then calls onResume on it. The
 * order is the same as in the other reset helpers.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ResetCaptureDialogListener implements CommonDialog.ConfirmListener {

    final QrCodeInfoCallback callback;

    ResetCaptureDialogListener(QrCodeInfoCallback qrCodeInfoCallback) {
        super();
        callback = qrCodeInfoCallback;
    }

    @Override
    public void onConfirm() {
        callback.activity.captureHandler = null;
        callback.activity.onResume();
    }
}
