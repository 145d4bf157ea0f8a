package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.provider.Settings;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "确定" of the "please turn on location" dialog of ClockInFragment: opens the system location
 * settings.
 */
class CancelClickListener implements CommonDialog.ConfirmListener {
    final ClockInFragment fragment;

    CancelClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        try {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
