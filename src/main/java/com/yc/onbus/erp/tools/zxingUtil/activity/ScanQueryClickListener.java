/*
 * On a debounced click in the scan screen's document-info dialog, loads goods for the current
 * document's form id, using an empty string if it has none, and closes the dialog. The dialog is
 * dismissed even when docInfo is null, in which case nothing is loaded.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ScanQueryClickListener extends DebouncedClickListener {

    final CaptureActivityScan activity;

    ScanQueryClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {

        if (activity.docInfo != null) {
            String code = activity.docInfo.getFormId();
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            activity.loadGoodsByCode(code);
        }

        if (activity.docInfoDialog != null) {
            activity.docInfoDialog.dismiss();
        }
    }

    @Override
    protected void onReset() {
    }
}
