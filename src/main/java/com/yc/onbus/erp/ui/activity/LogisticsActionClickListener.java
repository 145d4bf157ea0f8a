package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Right action of the logistics title bar: asks the server for the traces again, with the
 * carrier and tracking number the screen was opened with.
 */
class LogisticsActionClickListener extends DebouncedClickListener {

    final LogisticsInfoActivity activity;

    LogisticsActionClickListener(LogisticsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.initView();
    }

    @Override
    protected void onReset() {

    }
}
