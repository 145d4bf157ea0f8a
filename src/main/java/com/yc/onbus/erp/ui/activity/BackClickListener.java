package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * The update button of UpdateClockInActivity. It works only once the position is in range or on a
 * rule WiFi (the clock-in layout is shown). The matched place's name and address are sent with
 * the live fix when there is one, else the current position with its address.
 */
class BackClickListener implements View.OnClickListener {
    final UpdateClockInActivity activity;

    BackClickListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mapShown) {
            activity.showMessage("当前不在打卡范围内，无法更新打卡");
            return;
        }
        String latitude = "";
        String longitude = "";
        if (activity.currentLocation != null) {
            latitude = activity.currentLocation.latitude + "";
            longitude = activity.currentLocation.longitude + "";
        }
        if (activity.matchedLocation != null) {
            if (TextUtils.isEmpty(latitude)) {
                latitude = activity.matchedLocation.getLatitude();
                longitude = activity.matchedLocation.getLongitude();
            }
            activity.submitClockIn(latitude, longitude, activity.matchedLocation.getCheckInLocation(),
                    activity.matchedLocation.getCheckInAddress(), "");
        } else {
            activity.submitClockIn(latitude, longitude, activity.savedLocationName, activity.savedAddress, "");
        }
    }
}
