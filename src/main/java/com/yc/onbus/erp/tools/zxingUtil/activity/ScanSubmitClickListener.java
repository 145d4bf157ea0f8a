/*
 * Opens the form page for the scan screen's current document. It passes the form id, form type and
 * doc code, with null and false for the remaining arguments.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ScanSubmitClickListener extends DebouncedClickListener {

    final CaptureActivityScan activity;

    ScanSubmitClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {

        if (activity.docInfo == null) {
            return;
        }

        String code = activity.docInfo.getDocCode();
        String formId = activity.docInfo.getFormId();
        int formType = activity.docInfo.getFormType();

        // A missing form id stops here, while a missing doc code does not block the call.
        if (TextUtils.isEmpty(formId)) {
            return;
        }

        activity.openFormPage(formId, formType, code, null, false);
    }

    @Override
    protected void onReset() {
    }
}
