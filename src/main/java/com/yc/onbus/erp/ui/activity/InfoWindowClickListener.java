package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

/**
 * Tapping the "不在打卡范围内" bubble of UpdateClockInActivity opens ClockInOutInfoActivity with the
 * rule name, the distance to the first clock-in place (km, kept in pendingNote), the current
 * address and that place's address.
 */
class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    final UpdateClockInActivity activity;

    InfoWindowClickListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (activity.mapShown) {
            return;
        }
        Intent intent = new Intent(activity, ClockInOutInfoActivity.class);
        intent.putExtra("rule_name", activity.ruleBean != null ? activity.ruleBean.getRulesName() : "");
        intent.putExtra("distance", activity.pendingNote);
        intent.putExtra("current_address", activity.savedAddress);
        intent.putExtra("clock_in_address", activity.checkInAddress);
        activity.startActivity(intent);
    }
}
