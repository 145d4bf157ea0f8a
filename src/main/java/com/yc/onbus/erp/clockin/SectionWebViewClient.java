package com.yc.onbus.erp.clockin;

import android.app.Dialog;
import android.view.View;

/**
 * "取消" of the "not in range / wrong WiFi" dialog of ClockInFragment: only closes it.
 */
class SectionWebViewClient implements View.OnClickListener {
    final ClockInFragment fragment;
    final Dialog dialog;

    SectionWebViewClient(ClockInFragment fragment, Dialog dialog) {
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
