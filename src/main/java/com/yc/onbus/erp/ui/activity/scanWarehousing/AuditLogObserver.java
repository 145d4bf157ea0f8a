package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The clear button of the serial-number home screen: empties the input.
 */
class AuditLogObserver extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    AuditLogObserver(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.inputEdit.setText("");
    }
}
