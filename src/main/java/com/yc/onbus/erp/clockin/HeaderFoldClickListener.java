package com.yc.onbus.erp.clockin;

import android.app.Dialog;
import android.view.View;

/**
 * "确定" of the "not in range / wrong WiFi" dialog of ClockInFragment: closes it and checks the
 * position and the WiFi again.
 */
class HeaderFoldClickListener implements View.OnClickListener {
    final ClockInFragment fragment;
    final Dialog dialog;

    HeaderFoldClickListener(ClockInFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (fragment.locationReady) {
            fragment.updateRangeMarkers();
        }
        fragment.checkWifiMatch();
    }
}
