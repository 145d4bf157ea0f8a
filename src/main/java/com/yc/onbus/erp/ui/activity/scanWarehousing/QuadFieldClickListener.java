package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The add button of the serial-number home screen (out-warehousing): scans serials for the whole
 * document.
 */
class QuadFieldClickListener extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    QuadFieldClickListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.adjustDialogWidth();
    }
}
