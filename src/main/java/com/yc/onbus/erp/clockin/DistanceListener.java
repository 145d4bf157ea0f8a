/*
 * Takes a distance-search result from the AMap services library and stores the first item's
 * distance, converted to kilometres as text, in the clock-in fragment's cachedDocCode field.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import java.text.DecimalFormat;
import java.util.List;

class DistanceListener implements DistanceSearch.OnDistanceSearchListener {
    final ClockInFragment target;

    DistanceListener(ClockInFragment clockInFragment) {
        this.target = clockInFragment;
    }

    @Override
    public void onDistanceSearched(DistanceResult distanceResult, int i) {
        List<DistanceItem> list;
        // Only result code 1000 with a non-empty list is used; any other code, a null result or an
        // empty list leaves cachedDocCode as it was.
        if (i == 1000 && distanceResult != null && (list = distanceResult.getDistanceResults()) != null && list.size() > 0) {
            DistanceItem distanceItem = list.get(0);
            if (distanceItem == null) {
                return;
            }
            float f = distanceItem.getDistance();
            // A zero distance is skipped, so the earlier value is kept.
            if (f != 0.0f) {
                // metres converted to kilometres with three decimals
                target.cachedDocCode = new DecimalFormat("0.000").format(f / 1000.0f);
                if (!TextUtils.isEmpty(target.cachedDocCode) && target.cachedDocCode.contains(".")) {
                    // Only the last character is cut: 1250 m formats as "1.250" and becomes
                    // "1.25", while 1200 m formats as "1.200" and becomes "1.20".
                    if (target.cachedDocCode.endsWith("0")) {
                        target.cachedDocCode = target.cachedDocCode.substring(0, target.cachedDocCode.lastIndexOf("0"));
                    } else if (target.cachedDocCode.endsWith("00")) {
                        target.cachedDocCode = target.cachedDocCode.substring(0, target.cachedDocCode.lastIndexOf("00"));
                    }
                }
            }
        }
    }
}
