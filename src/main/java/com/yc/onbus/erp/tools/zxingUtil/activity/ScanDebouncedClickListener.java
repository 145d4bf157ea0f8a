package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Opens the form page with the values captured at construction, always passing null and false as
 * the last two arguments. Debouncing comes from DebouncedClickListener, and onReset does
 * nothing.
 */
class ScanDebouncedClickListener extends DebouncedClickListener {

    final String formName;

    final int formType;

    final String formId;

    final CaptureActivityScan activity;

    ScanDebouncedClickListener(CaptureActivityScan captureActivityScan, String formName, int formType, String formId) {
        super();
        activity = captureActivityScan;
        this.formName = formName;
        this.formType = formType;
        this.formId = formId;
    }

    @Override
    protected void onSingleClick(View view) {
        activity.openFormPage(formName, formType, formId, null, false);
    }

    @Override
    protected void onReset() {
    }
}
