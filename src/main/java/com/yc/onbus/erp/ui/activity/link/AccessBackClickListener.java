/*
 * Back-button handler for EmpowerAccessActivity: a click that reaches onSingleClick finishes the
 * activity, and onReset is left empty.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class AccessBackClickListener extends DebouncedClickListener{

    final EmpowerAccessActivity activity;

    AccessBackClickListener(EmpowerAccessActivity activity) {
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
