/*
 * Cancel handler for EmpowerUnbindActivity. A click finishes the activity without setting a result
 * and sends no request.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class UnbindCancelListener extends DebouncedClickListener {
    final EmpowerUnbindActivity activity;
    UnbindCancelListener(EmpowerUnbindActivity activity){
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
