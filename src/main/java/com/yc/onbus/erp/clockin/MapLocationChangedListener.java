package com.yc.onbus.erp.clockin;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * Location updates of the map in ClockInFragment: each fix updates the markers and the range
 * check, asks for its address, and (when the rule lists WiFi) checks the connected WiFi.
 */
class MapLocationChangedListener implements com.amap.api.maps.AMap.OnMyLocationChangeListener {
    final ClockInFragment fragment;

    MapLocationChangedListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (location == null) {
            return;
        }
        fragment.onLocationChanged(location);
        try {
            if (fragment.geocodeSearch != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP);
                fragment.geocodeSearch.getFromLocationAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.needWifiCheck) {
            fragment.checkWifiMatch();
        }
    }
}
