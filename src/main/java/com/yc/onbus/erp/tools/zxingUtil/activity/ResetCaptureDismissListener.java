/*
 * A dialog button handler for ScanCodeInfoCallback. It ignores which button was pressed, clears
 * scanActivity's captureHandler and calls onResume.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class ResetCaptureDismissListener implements android.content.DialogInterface.OnClickListener {

    final ScanCodeInfoCallback callback;

    ResetCaptureDismissListener(ScanCodeInfoCallback scanCodeInfoCallback) {
        super();
        callback = scanCodeInfoCallback;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        callback.scanActivity.captureHandler = null;
        callback.scanActivity.onResume();
        // The dialog is dismissed only after the capture reset has run.
        dialogInterface.dismiss();
    }
}
