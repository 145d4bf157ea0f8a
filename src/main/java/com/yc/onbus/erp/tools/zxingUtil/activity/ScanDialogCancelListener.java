/*
 * Dialog button handler that calls restartCapture on the scan activity, so scanning resumes after
 * the dialog is dismissed.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class ScanDialogCancelListener implements DialogInterface.OnClickListener {
    final CaptureActivityScan activity;

    ScanDialogCancelListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restartCapture();
    }
}
