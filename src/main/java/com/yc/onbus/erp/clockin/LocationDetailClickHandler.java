/*
 * Debounced click that opens ClockInLocationDetailActivity with type 1 for the outdoor clock-in
 * screen. It passes the clock-in settings and, when known, the chosen place name and coordinates.
 * The result comes back to the fragment with request code 1; any exception is only printed.
 */
package com.yc.onbus.erp.clockin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ClockInLocationDetailActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class LocationDetailClickHandler extends DebouncedClickListener {
    final OutdoorClockInFragment fragment;

    LocationDetailClickHandler(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSingleClick(View view) {
        try {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), ClockInLocationDetailActivity.class);
            intent.putExtra("type", 1);
            if (fragment.clockInSetting != null)
                intent.putExtra("clock_in_setting_bean", fragment.clockInSetting);

            if (fragment.checkInLocation != null) {
                String location = fragment.checkInLocation.getCheckInLocation();
                String latitude = fragment.checkInLocation.getLatitude();
                String longitude = fragment.checkInLocation.getLongitude();
                if (!TextUtils.isEmpty(location))
                    intent.putExtra("name", location);
                // Coordinates are sent only as a pair; if either is empty, neither is put, so the
                // detail screen never receives half a position.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                }
            }
            fragment.startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onReset() {
    }
}
