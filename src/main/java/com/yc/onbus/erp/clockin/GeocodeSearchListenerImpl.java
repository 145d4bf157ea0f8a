/*
 * Fills ClockInFragment's currentAddress and currentLocationName from a reverse-geocode answer;
 * the forward-geocode callback is left empty.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

/**
 * Address of the current fix for ClockInFragment: the formatted address, and as place name the
 * nearest POI (else the building, else the address). 1000 is the AMap success code.
 */
class GeocodeSearchListenerImpl implements GeocodeSearch.OnGeocodeSearchListener {
    final ClockInFragment fragment;

    GeocodeSearchListenerImpl(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // Any other code, or a missing result or address, leaves both fragment fields as the
        // previous fix set them.
        if (code != 1000 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress address = result.getRegeocodeAddress();
        String formatted = address.getFormatAddress();
        if (!TextUtils.isEmpty(formatted)) {
            // An empty formatted address keeps the previous one instead of blanking it.
            fragment.currentAddress = formatted;
        }
        // The name falls through three sources in order, and each later step runs only while the
        // name is still empty. Example: with no POIs and an empty building, the formatted address
        // becomes the name.
        String name = "";
        List<PoiItem> pois = address.getPois();
        if (pois != null && pois.size() > 0 && pois.get(0) != null) {
            name = pois.get(0).getTitle();
        }
        if (TextUtils.isEmpty(name)) {
            name = address.getBuilding();
        }
        if (TextUtils.isEmpty(name)) {
            name = formatted;
        }
        // If all three sources are empty, the previous name is kept.
        if (!TextUtils.isEmpty(name)) {
            fragment.currentLocationName = name;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
