/*
 * Reacts to map location updates on the update-clock-in page. A usable fix is stored as
 * activity.currentLocation and sets checkPending. The address and place name are read from the
 * location extras, and when both are empty a reverse-geocode query is started. When locked is set
 * the range check runs; then a marker with an info window is placed at the fix and the map's
 * my-location layer is turned off.
 */
package com.yc.onbus.erp.ui.activity;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 修改打卡地点页-定位监听
 */
class UpdateClockInLocationListener implements AMap.OnMyLocationChangeListener {

    final UpdateClockInActivity activity;

    UpdateClockInLocationListener(UpdateClockInActivity a) {
        activity = a;
    }

    @Override
    public void onMyLocationChange(Location location) {
        try {
            // A fix at exactly 0,0 counts as no fix; if either coordinate is nonzero, the fix is
            // used.
            if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
                activity.checkPending = true;
                activity.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                Bundle bundle = location.getExtras();
                // Without extras the earlier saved address and place name remain, and if either is
                // non-empty the reverse-geocode step below is skipped.
                if (bundle != null) {
                    activity.savedAddress = bundle.getString("Address");
                    activity.savedLocationName = bundle.getString("PoiName");
                }
                if (TextUtils.isEmpty(activity.savedAddress) && TextUtils.isEmpty(activity.savedLocationName)) {
                    LatLonPoint searchPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    // AMap's RegeocodeQuery takes a search radius in meters (200 here) and a
                    // coordinate type ("autonavi" means AMap coordinates).
                    RegeocodeQuery query = new RegeocodeQuery(searchPoint, 200, "autonavi");
                    activity.geocodeSearch.getFromLocationAsyn(query);
                }

                // 检测选中范围
                if (activity.locked) {
                    activity.checkLocationRange();
                }

                MarkerOptions mop = new MarkerOptions();
                //使用LatLng设置坐标点
                mop.position(activity.currentLocation);
                // The info-window text is fixed and does not depend on the outcome of
                // checkLocationRange.
                mop.title("提示").snippet("不在打卡范围内");
                //设置Marker不可拖动
                mop.draggable(false);
                Marker marker = activity.aMap.addMarker(mop);
                marker.setVisible(true);
                marker.showInfoWindow();
                // Turning off the my-location layer after placing the marker stops further
                // location updates from the layer.
                activity.aMap.setMyLocationEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
