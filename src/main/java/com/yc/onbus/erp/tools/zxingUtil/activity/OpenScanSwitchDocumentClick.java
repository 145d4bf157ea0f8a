/*
 * Debounced click handler that starts SwitchDocumentActivity from the scan activity with a plain
 * explicit intent and no extras; the scan activity stays open beneath it, the same as with
 * OpenSwitchDocumentClick.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.SwitchDocumentActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OpenScanSwitchDocumentClick extends DebouncedClickListener {
    final CaptureActivityScan activity;

    OpenScanSwitchDocumentClick(CaptureActivityScan activity) {
        this.activity = activity;
    }



    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SwitchDocumentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {

    }
}
