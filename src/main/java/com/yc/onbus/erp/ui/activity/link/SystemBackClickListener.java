/*
 * Finishes the activity on a debounced tap. No result is set here, and onReset has nothing to
 * undo.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Close button of 已授权系统列表.
 */
class SystemBackClickListener extends DebouncedClickListener {

    final EmpowerSystemListActivity activity;

    SystemBackClickListener(EmpowerSystemListActivity activity) {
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
