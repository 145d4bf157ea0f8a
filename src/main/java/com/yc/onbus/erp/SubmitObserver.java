package com.yc.onbus.erp;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * The pay button of PayActivity: hands the pay token to the bank's app.
 */
class SubmitObserver extends DebouncedClickListener {

    final PayActivity activity;

    SubmitObserver(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.initTipPopup();
    }

    @Override
    protected void onReset() {

    }
}
