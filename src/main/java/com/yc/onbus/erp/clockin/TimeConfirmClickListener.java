package com.yc.onbus.erp.clockin;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

/**
 * "确定" of the clock-in time dialog of ClockInFragment: closes it and clocks in.
 */
class TimeConfirmClickListener implements View.OnClickListener {
    final ClockInFragment fragment;
    final Dialog dialog;

    TimeConfirmClickListener(ClockInFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Same choice of place as the automatic clock-in: the matched place's name and address
        // with the live fix when there is one, else the current position and its address.
        if (fragment.ruleBean == null || TextUtils.isEmpty(fragment.ruleBean.getDocCode())) {
            return;
        }
        String docCode = fragment.ruleBean.getDocCode();
        if (fragment.matchedLocation != null) {
            String latitude = fragment.matchedLocation.getLatitude();
            String longitude = fragment.matchedLocation.getLongitude();
            if (fragment.currentLatLng != null) {
                latitude = fragment.currentLatLng.latitude + "";
                longitude = fragment.currentLatLng.longitude + "";
            }
            fragment.clockIn(docCode, latitude, longitude, fragment.matchedLocation.getCheckInLocation(),
                    fragment.matchedLocation.getCheckInAddress(), "");
        } else if (fragment.currentLatLng != null) {
            fragment.clockIn(docCode, fragment.currentLatLng.latitude + "", fragment.currentLatLng.longitude + "",
                    fragment.currentLocationName, fragment.currentAddress, "");
        }
    }
}
