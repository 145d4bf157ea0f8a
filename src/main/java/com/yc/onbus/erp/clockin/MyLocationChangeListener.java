/*
 * On a location fix from the AMap location layer, the position is stored on the fragment and an
 * asynchronous POI search within 300 metres of it is started. The location layer is then switched
 * off.
 */
package com.yc.onbus.erp.clockin;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;

class MyLocationChangeListener implements AMap.OnMyLocationChangeListener {
    final OutdoorClockInFragment fragment;

    MyLocationChangeListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMyLocationChange(Location location) {
        LatLng latLngResult = new LatLng(location.getLatitude(), location.getLongitude());
        fragment.latLng = new LatLng(location.getLatitude(), location.getLongitude());

        fragment.poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLngResult.latitude,
                latLngResult.longitude), 300));
        fragment.poiSearch.searchPOIAsyn();

        // Turning the layer off after the first fix keeps later position updates from starting the
        // search again.
        fragment.aMap.setMyLocationEnabled(false);
    }
}
