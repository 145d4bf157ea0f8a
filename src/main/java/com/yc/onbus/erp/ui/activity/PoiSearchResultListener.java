/*
 * Receives AMap POI search results for the clock-in location screen and turns qualifying places
 * into ClockInLocationBean rows appended to the activity's locationList. A place qualifies when it
 * has a title and coordinates and lies within the check-in range, counted as at least 300 metres,
 * of currentLatLng. An empty page with city suggestions shows the city dialog instead. Otherwise
 * an empty location list leads to a toast and ends paging. Results of single POI lookups are not
 * handled.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;

import java.util.ArrayList;
import java.util.List;

class PoiSearchResultListener implements PoiSearch.OnPoiSearchListener {
    final ClockInLocationDetailActivity activity;

    PoiSearchResultListener(ClockInLocationDetailActivity clockInLocationDetailActivity) {
        activity = clockInLocationDetailActivity;
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        try {
            if (activity.refreshLayout != null) {
                // The load-more indicator stops on every callback, before the result is examined,
                // even when the result is null.
                activity.refreshLayout.finishLoadMore();
            }
            if (poiResult != null) {
                List<PoiItem> list = poiResult.getPois();
                if (list != null && list.size() > 0) {
                    int size = list.size();
                    // A page of fewer than 10 raw places, counted before any filtering, is treated
                    // as the last one; 7 places set hasMore false even if all 7 are kept.
                    if (size < 10) {
                        activity.hasMore = false;
                    }
                    for (int i = 0; i < size; i++) {
                        PoiItem poiItem = list.get(i);
                        if (poiItem == null) {
                            continue;
                        }
                        String title = poiItem.getTitle();
                        String text = poiItem.getSnippet();
                        LatLonPoint lp = poiItem.getLatLonPoint();
                        if (TextUtils.isEmpty(title) || lp == null) {
                            continue;
                        }
                        // The address joins province, city, district and snippet without
                        // separators, skipping the first three when empty: A, B, C and D give
                        // ABCD.
                        String address = "";
                        String province = poiItem.getProvinceName();
                        if (!TextUtils.isEmpty(province)) {
                            address = address + province;
                        }
                        String city = poiItem.getCityName();
                        if (!TextUtils.isEmpty(city)) {
                            address = address + city;
                        }
                        String adName = poiItem.getAdName();
                        if (!TextUtils.isEmpty(adName)) {
                            address = address + adName;
                        }
                        address = address + text;
                        // Straight-line distance in metres between the current position and the
                        // place.
                        float distance = AMapUtils.calculateLineDistance(activity.currentLatLng, new LatLng(lp.getLatitude(), lp.getLongitude()));
                        // Keep only places within the check-in range, at least 300 metres
                        int range = activity.checkInRange;
                        // A range of 200 becomes 300, so a place 350 metres away is dropped; with
                        // a range of 500 the same place is kept.
                        if (range <= 300) {
                            range = 300;
                        }
                        if (distance > range) {
                            continue;
                        }
                        ClockInLocationBean clockInLocationBean = new ClockInLocationBean();
                        clockInLocationBean.setCheckInLocation(title);
                        clockInLocationBean.setCheckInAddress(address);
                        clockInLocationBean.setLatitude(lp.getLatitude() + "");
                        clockInLocationBean.setLongitude(lp.getLongitude() + "");
                        clockInLocationBean.setSelect(false);
                        // Rows are appended, so the pages of one search pile up in the same list.
                        activity.locationList.add(clockInLocationBean);
                    }
                } else {
                    List<SuggestionCity> citys = poiResult.getSearchSuggestionCitys();
                    if (citys != null && citys.size() > 0) {
                        if (activity.suggestionCities == null) {
                            activity.suggestionCities = new ArrayList<>();
                        }
                        activity.suggestionCities.clear();
                        activity.suggestionCities.addAll(citys);
                        // The dialog is shown before the city adapter gets the new suggestions,
                        // and the return skips the empty-result toast below.
                        activity.getCityDialog().show();
                        activity.cityAdapter.setData(activity.suggestionCities);
                        activity.locationAdapter.setData(activity.locationList);
                        return;
                    }
                }
                if (activity.locationList == null || activity.locationList.size() <= 0) {
                    activity.showToast("没有搜索到相关地点");
                    activity.hasMore = false;
                }
                activity.locationAdapter.setData(activity.locationList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
