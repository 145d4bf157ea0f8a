/*
 * Closes docInfoDialog when it exists, then calls restartCapture unconditionally, so scanning
 * resumes even if the dialog was already gone.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

/**
 * "Cancel" of the scanned-document dialog: it closes and scanning resumes.
 */
class DocInfoCancelClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    DocInfoCancelClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.docInfoDialog != null) {
            activity.docInfoDialog.dismiss();
        }
        activity.restartCapture();
    }
}
