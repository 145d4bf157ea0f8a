package com.yc.onbus.erp;

import android.app.Activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm of the "paid" message: the payment screen closes and tells its caller the bill is paid
 * (RESULT_OK).
 */
class ProcessObserver implements CommonDialog.ConfirmListener {

    final PayActivity activity;

    ProcessObserver(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
