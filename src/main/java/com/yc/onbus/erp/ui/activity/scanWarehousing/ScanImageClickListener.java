package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The scan icon beside the input: scans serials for the selected material row, as the row's own
 * scan button does.
 */
class ScanImageClickListener extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    ScanImageClickListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        new ScanItemClickListener(activity).onScan(activity.selectedPosition);
    }
}
