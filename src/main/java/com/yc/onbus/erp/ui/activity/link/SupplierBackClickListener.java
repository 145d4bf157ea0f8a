/*
 * Back-button handler for EmpowerSupplierChangedActivity: a click that reaches onSingleClick
 * finishes the activity, and onReset is empty.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierBackClickListener extends DebouncedClickListener{

    final EmpowerSupplierChangedActivity activity;

    SupplierBackClickListener(EmpowerSupplierChangedActivity activity) {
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
