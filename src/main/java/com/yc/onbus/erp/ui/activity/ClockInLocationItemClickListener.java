/*
 * Reacts to a tap on a clock-in location row by making it the selected location and centring the
 * map and a nearby search on it. The row's latitude and longitude strings are parsed, and the map
 * is updated according to mapMode: one marker in mode 1, cleared circles in modes 2 and 3. The
 * camera then moves to that point at zoom 16. The search and selected lists are reset, the chosen
 * item becomes the only selected entry, and an asynchronous POI search starts on page 1 within
 * 1000 metres of the point. The loading dialog is dismissed in the finally block, whatever
 * happens.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInLocationBean;
import com.yc.onbus.erp.tools.BitmapUtils;
import com.yc.onbus.erp.ui.adapter.BaseItemClickListener;

import java.util.ArrayList;

class ClockInLocationItemClickListener extends BaseItemClickListener {
    final ClockInLocationDetailActivity activity;

    ClockInLocationItemClickListener(ClockInLocationDetailActivity clockInLocationDetailActivity) {
        activity = clockInLocationDetailActivity;
    }

    @Override
    public void onItemClick(int position) {
        try {
            // A position past the list's end does nothing here but still reaches the finally
            // block.
            if (activity.locationList != null && activity.locationList.size() > position) {
                ClockInLocationBean item = activity.locationList.get(position);
                // Only this item is flagged; flags set on other rows earlier are not cleared here.
                item.setSelect(true);
                activity.selectedLocation = item;

                String lat = item.getLatitude();
                String lon = item.getLongitude();
                // Each coordinate falls back to 0 on its own when its string does not parse, so
                // latitude "abc" with longitude "120.5" yields the point (0, 120.5).
                double lt = 0d;
                double lo = 0d;
                try {
                    lt = Double.valueOf(lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lo = Double.valueOf(lon);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LatLng latLng = new LatLng(lt, lo);
                MarkerOptions center = new MarkerOptions();
                center.position(latLng);
                center.draggable(false);
                Resources res = activity.getResources();
                // Any mapMode other than 1, 2 or 3 changes neither markers nor circles.
                if (activity.mapMode == 1) {
                    // Replace the existing markers with one scaled marker at the chosen location
                    center.icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapUtils.resize(
                                    BitmapFactory
                                            .decodeResource(res, R.drawable.erp_icon_my_loc_mark),
                                    80, 80)));
                    if (activity.markers != null) {
                        for (Marker marker : activity.markers) {
                            if (marker == null) {
                                continue;
                            }
                            marker.remove();
                        }
                        activity.markers.clear();
                    }
                    Marker marker = activity.aMap.addMarker(center);
                    activity.markers.add(marker);
                } else if (activity.mapMode == 2 || activity.mapMode == 3) {
                    // Circles are only removed here; none is drawn for the picked place.
                    activity.locationPicked = true;
                    if (activity.circles != null && activity.circles.size() > 0) {
                        for (Circle circle : activity.circles) {
                            if (circle == null) {
                                continue;
                            }
                            circle.remove();
                        }
                        activity.circles.clear();
                    }
                }

                // Target, zoom 16, tilt 0 and bearing 0.
                CameraPosition centerPosition = new CameraPosition(new LatLng(lt, lo), 16, 0, 0);
                CameraUpdate centerUpdate = CameraUpdateFactory.newCameraPosition(centerPosition);
                activity.aMap.moveCamera(centerUpdate);

                if (activity.searchList == null) {
                    activity.searchList = new ArrayList<>();
                }
                activity.searchList.clear();

                if (activity.selectedList == null) {
                    activity.selectedList = new ArrayList<>();
                }
                activity.selectedList.clear();

                if (activity.selectedAdapter != null) {
                    // setData receives the list while it is empty; the chosen item is added to the
                    // same list object right after.
                    activity.selectedAdapter.setData(activity.selectedList);
                }

                activity.selectedList.add(item);

                activity.isNearbySearch = true;
                // Restarting pageNum at 1 makes the new search begin from its first page.
                activity.pageNum = 1;
                // The bound is a circle of 1000 metres around the picked point, independent of the
                // check-in range.
                PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(
                        new LatLonPoint(latLng.latitude, latLng.longitude), 1000);
                activity.poiSearch.setBound(searchBound);
                activity.poiSearch.searchPOIAsyn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the position was out of range or an exception was caught.
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        }
    }
}
