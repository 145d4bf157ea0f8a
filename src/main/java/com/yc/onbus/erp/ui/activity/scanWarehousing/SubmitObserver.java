package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.app.Activity;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The confirm button of the serial-number home screen: the scans are stored with the document
 * already, so the screen closes with RESULT_OK for the document to reload.
 */
class SubmitObserver extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    SubmitObserver(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
