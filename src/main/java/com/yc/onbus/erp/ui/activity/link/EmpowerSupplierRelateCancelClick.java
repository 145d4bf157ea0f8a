/*
 * Debounced click handler that closes EmpowerSupplierRelateActivity from its cancel button,
 * without setting a result itself.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 @describe 取消点击
 */
class EmpowerSupplierRelateCancelClick extends DebouncedClickListener {
    final EmpowerSupplierRelateActivity activity;

    EmpowerSupplierRelateCancelClick(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        activity.finish();
    }

    @Override
    protected void onReset() {}
}
