/*
 * Finishes LogisticsInfoActivity when its back button is tapped; the tap arrives through
 * onSingleClick, and onReset has nothing to undo.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Back button of the logistics screen: finishes the activity.
 */
class LogisticsBackClickListener extends DebouncedClickListener {

    final LogisticsInfoActivity activity;

    LogisticsBackClickListener(LogisticsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.finish();
    }

    @Override
    protected void onReset() {

    }
}
