/*
 * Back-button handler for EmpowerClientRelateActivity: a click that reaches onSingleClick finishes
 * the activity, and onReset is empty.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientRelateBackClickListener  extends DebouncedClickListener{

    final EmpowerClientRelateActivity activity;

    ClientRelateBackClickListener(EmpowerClientRelateActivity activity) {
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
