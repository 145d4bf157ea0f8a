package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The back button of the serial-number home screen: closes the screen.
 */
class CallbackTextClickListener extends DebouncedClickListener {
    final ScanExWarehousingHomeActivity activity;

    CallbackTextClickListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.finish();
    }
}
