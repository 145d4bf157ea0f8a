package com.yc.onbus.erp.ui.activity;

import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Route distance from the current fix to the first clock-in place of UpdateClockInActivity, kept
 * in pendingNote as kilometres ("2.345", trailing zeros dropped). 1000 is the AMap success code;
 * any other answer keeps the previous value.
 */
class DistanceListener implements DistanceSearch.OnDistanceSearchListener {
    final UpdateClockInActivity activity;

    DistanceListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDistanceSearched(DistanceResult result, int code) {
        if (code != 1000 || result == null) {
            return;
        }
        List<DistanceItem> items = result.getDistanceResults();
        if (items == null || items.size() == 0 || items.get(0) == null) {
            return;
        }
        float metres = items.get(0).getDistance();
        if (metres == 0.0f) {
            return;
        }
        String km = new DecimalFormat("0.000").format(metres / 1000.0f);
        while (km.contains(".") && (km.endsWith("0") || km.endsWith("."))) {
            km = km.substring(0, km.length() - 1);
        }
        activity.pendingNote = km;
    }
}
