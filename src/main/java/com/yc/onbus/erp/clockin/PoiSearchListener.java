/*
 * Takes the first POI of a nearby search and shows its title, followed by " >", in locationText.
 * It builds an address from province, city, district and snippet and shows it. When the title is
 * present and both coordinates are non-zero, it also records the title, address and coordinates
 * into the fragment's checkInLocation. An empty result shows a "no location information" text.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

class PoiSearchListener implements PoiSearch.OnPoiSearchListener {
    final OutdoorClockInFragment fragment;

    PoiSearchListener(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        try {
            List<PoiItem> poiItems = poiResult.getPois();
            if (poiItems != null && poiItems.size() > 0) {
                PoiItem poiItem = poiItems.get(0);

                // A null first item leaves every view and checkInLocation unchanged.
                if (poiItem == null)
                    return;

                String title = poiItem.getTitle();
                String snippet = poiItem.getSnippet();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();

                if (!TextUtils.isEmpty(title))
                    fragment.locationText.setText(title + "  >");

                String province = "";
                String provinceName = poiItem.getProvinceName();
                if (!TextUtils.isEmpty(provinceName))
                    province = province + provinceName;
                String city = "";
                String cityName = poiItem.getCityName();
                if (!TextUtils.isEmpty(cityName))
                    city = city + cityName;
                String district = "";
                String adName = poiItem.getAdName();
                if (!TextUtils.isEmpty(adName))
                    district = district + adName;
                // Example: province "广东省", city "深圳市", district "南山区" and snippet "科技园" give
                // "广东省深圳市南山区科技园". Empty parts are skipped.
                String address = "";
                if (!TextUtils.isEmpty(province))
                    address = address + province;
                if (!TextUtils.isEmpty(city))
                    address = address + city;
                if (!TextUtils.isEmpty(district))
                    address = address + district;
                // addressText is updated only when a snippet exists; without one the old text
                // stays, though checkInAddress may still receive the region parts.
                if (!TextUtils.isEmpty(snippet)) {
                    address = address + snippet;
                    fragment.addressText.setText(address);
                }

                // A zero latitude or longitude is treated as no position, so checkInLocation keeps
                // its previous values.
                if (!TextUtils.isEmpty(title) && latLonPoint.getLatitude() != 0
                        && latLonPoint.getLongitude() != 0) {
                    fragment.checkInLocation.setCheckInLocation(title);
                    if (!TextUtils.isEmpty(address))
                        fragment.checkInLocation.setCheckInAddress(address);
                    else
                        fragment.checkInLocation.setCheckInAddress("");
                    // Coordinates are stored as strings by concatenation; for example 22.54
                    // becomes "22.54".
                    fragment.checkInLocation.setLatitude(latLonPoint.getLatitude() + "");
                    fragment.checkInLocation.setLongitude(latLonPoint.getLongitude() + "");
                }
            } else
                fragment.locationText.setText("暂无相关位置信息 >");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }
}
