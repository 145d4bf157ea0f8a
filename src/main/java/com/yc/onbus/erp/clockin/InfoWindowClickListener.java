package com.yc.onbus.erp.clockin;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.yc.onbus.erp.ui.activity.ClockInOutInfoActivity;

/**
 * Tapping the "不在打卡范围内" bubble of ClockInFragment opens ClockInOutInfoActivity with the rule
 * name, the distance to the first clock-in place (km, kept in cachedDocCode), the current address
 * and that place's address.
 */
class InfoWindowClickListener implements AMap.OnInfoWindowClickListener {
    final ClockInFragment fragment;

    InfoWindowClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (fragment.getContext() == null || fragment.clockedIn) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), ClockInOutInfoActivity.class);
        intent.putExtra("rule_name", fragment.ruleBean != null ? fragment.ruleBean.getRulesName() : "");
        intent.putExtra("distance", fragment.cachedDocCode);
        intent.putExtra("current_address", fragment.currentAddress);
        intent.putExtra("clock_in_address", fragment.nearestAddress);
        fragment.startActivity(intent);
    }
}
