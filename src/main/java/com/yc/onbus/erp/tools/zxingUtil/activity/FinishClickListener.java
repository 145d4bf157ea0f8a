/*
 * Closes the CaptureActivityScan it was built with by calling finish() on every click, with no
 * confirmation step.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final CaptureActivityScan activity;

    FinishClickListener(CaptureActivityScan captureActivityScan) {
        this.activity = captureActivityScan;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
