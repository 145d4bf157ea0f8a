/*
 * Debounced click handler for the cancel button of EmpowerClientChangedActivity; it closes the
 * activity without setting a result itself.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 @describe 取消
 */
class EmpowerClientChangedCancelClick extends DebouncedClickListener {
    final EmpowerClientChangedActivity activity;

    EmpowerClientChangedCancelClick(EmpowerClientChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        activity.finish();
    }

    @Override
    protected void onReset() {}
}
