/*
 * AMap calls onRegeocodeSearched with the reverse-geocode result for UpdateClockInActivity's
 * current fix. The listener writes into that activity's savedAddress and savedLocationName fields
 * and its two text views. Forward geocoding results are ignored.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

/**
 * Address of the current fix for UpdateClockInActivity (1000 is the AMap success code): the
 * formatted address and, as place name, the nearest POI or the building. Both are shown on the
 * "not in range" panel.
 */
class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
    final UpdateClockInActivity activity;

    GeocodeListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // Any other code or a missing address returns early, so values from an earlier fix stay in
        // place.
        if (code != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        String formatted = address.getFormatAddress();
        String name = "";
        List<PoiItem> pois = address.getPois();
        // Only the first POI's title is used. The building name takes over when there is no POI or
        // the title is empty.
        if (pois != null && pois.size() > 0 && pois.get(0) != null) {
            name = pois.get(0).getTitle();
        }
        if (TextUtils.isEmpty(name)) {
            name = address.getBuilding();
        }
        // Empty values never overwrite saved ones. The fields are stored even when the view is
        // null.
        if (!TextUtils.isEmpty(formatted)) {
            activity.savedAddress = formatted;
            if (activity.addressView != null) {
                activity.addressView.setText(formatted);
            }
        }
        if (!TextUtils.isEmpty(name)) {
            activity.savedLocationName = name;
            if (activity.locationNameView != null) {
                activity.locationNameView.setText(name);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
