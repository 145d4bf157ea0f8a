package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "继续打卡" of the "address not found yet" dialog of ClockInFragment: sends the same clock-in
 * again, this time without asking about the empty address.
 */
class QuadFieldTapListener implements CommonDialog.ConfirmListener {
    final ClockInFragment fragment;
    final String docCode;
    final String latitude;
    final String longitude;
    final String locationName;
    final String locationAddress;
    final String photoPath;

    QuadFieldTapListener(ClockInFragment fragment, String docCode, String latitude, String longitude,
                         String locationName, String locationAddress, String photoPath) {
        this.fragment = fragment;
        this.docCode = docCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.photoPath = photoPath;
    }

    @Override
    public void onConfirm() {
        fragment.clockIn(docCode, latitude, longitude, locationName, locationAddress, photoPath, true);
    }
}
