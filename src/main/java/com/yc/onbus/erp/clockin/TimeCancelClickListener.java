package com.yc.onbus.erp.clockin;

import android.app.Dialog;
import android.view.View;

/**
 * "取消" of the clock-in time dialog of ClockInFragment: only closes it.
 */
class TimeCancelClickListener implements View.OnClickListener {
    final ClockInFragment fragment;
    final Dialog dialog;

    TimeCancelClickListener(ClockInFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
