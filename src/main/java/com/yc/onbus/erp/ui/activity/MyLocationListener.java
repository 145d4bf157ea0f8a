/*
 * Reacts to each device location fix on the clock-in location map, with behaviour split by the
 * activity's locateMode. Each fix first resolves the allowed radius from rangeList by rangeId and
 * stores it in rangeMetre, falling back to 300 metres. Mode 1 searches POIs within that radius
 * around the fix, replaces the current-position marker, and records currentLatLng. On the first
 * fix only, it also adds a pin at the latitude and longitude passed in the intent and hides the
 * map's own location icon. Modes 2 and 3 turn off the map's location layer and redraw the range
 * circle at the fix; mode 3 also pins the intent's location.
 */
package com.yc.onbus.erp.ui.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.tools.BitmapUtil;

class MyLocationListener implements AMap.OnMyLocationChangeListener {
    private final ClockInLocationDetailActivity activity;
    MyLocationListener(ClockInLocationDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // metre is a local value used for the circle, while rangeMetre persists on the activity;
        // both take the radius of the first matching entry.
        int metre = 0;
        if(activity.rangeList != null && activity.rangeList.size() > 0){
            for(int i = 0; i<activity.rangeList.size(); i++){
                ClockInSettingBean.CheckInRangeBean rangeBean = activity.rangeList.get(i);
                if(rangeBean == null)continue;
                int thisRangeId = rangeBean.getCheckInRangeId();
                if(activity.rangeId == thisRangeId){
                    metre = rangeBean.getCheckInRangeMetre();
                    activity.rangeMetre = rangeBean.getCheckInRangeMetre();
                    break;
                }
            }
        }

        // The two fallbacks are separate because rangeMetre may still hold a value from an earlier
        // fix when nothing matches this time; only a 0 is replaced, so no match on the first fix
        // gives 300 for both.
        if(metre == 0){
            metre = 300;
        }
        if(activity.rangeMetre == 0){
            activity.rangeMetre = 300;
        }
        if (activity.locateMode == 1) {
            // 使用POI搜索接口
            activity.pageNum = 1;
            // The search area is a circle of rangeMetre metres around the fix, and paging restarts
            // at page 1 for the new results.
            activity.keywordPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), activity.rangeMetre));
            activity.keywordPoiSearch.searchPOIAsyn();

            // The empty-list hint quotes the same radius, e.g. a radius of 500 gives
            // 可选500米范围之内的地点.
            activity.emptyView.setText("可选" + activity.rangeMetre + "米范围之内的地点");

            // 标记当前位置
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(currentLatLng);
            markerOption.draggable(false);
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.icon_location),50,50)));

            // The new marker is added to the map before the old ones are removed, and the list is
            // then cleared so it holds only this marker.
            Marker thisMarker = activity.aMap.addMarker(markerOption);

            if(activity.locationMarkers != null && activity.locationMarkers.size() > 0){
                for(Marker m : activity.locationMarkers){
                    m.remove();
                }
                activity.locationMarkers.clear();
            }
            activity.locationMarkers.add(thisMarker);
            // A separate LatLng copy of the fix is stored in the activity's currentLatLng.
            activity.currentLatLng = new LatLng(currentLatLng.latitude, currentLatLng.longitude);

            // initialPinAdded makes this block run once per activity. It adds the pin for the
            // intent's latitude and longitude strings to centerMarkers and turns off the built-in
            // location icon by reapplying the activity's locationStyle.
            if (!activity.initialPinAdded) {
                // 添加初始选中的地点图钉
                String latitude = activity.getIntent().getStringExtra("latitude");
                String longitude = activity.getIntent().getStringExtra("longitude");
                double mapLatitude = Double.valueOf(latitude);
                double mapLongitude = Double.valueOf(longitude);
                LatLng currLatlng = new LatLng(mapLatitude, mapLongitude);
                MarkerOptions currOption = new MarkerOptions();
                currOption.position(currLatlng);
                currOption.draggable(false);
                currOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon_selected_location),80,80)));
                Marker m = activity.aMap.addMarker(currOption);

                activity.centerMarkers.add(m);
                activity.initialPinAdded = true;
                // 不显示高德地图默认的定位图标
                activity.locationStyle.showMyLocation(false);
                activity.aMap.setMyLocationStyle(activity.locationStyle);
            }
        } else if (activity.locateMode == 2 || activity.locateMode == 3) {
            // In these modes the map's location layer is switched off on each fix, and the old
            // circles are cleared before one new circle is drawn at the fix.
            activity.aMap.setMyLocationEnabled(false);
            // 清除旧的范围圆
            if(activity.rangeCircles != null && activity.rangeCircles.size() > 0){
                for(Circle c : activity.rangeCircles){
                    if(c == null)continue;
                    c.remove();
                }
                activity.rangeCircles.clear();
            }
            // 显示范围圆
            Circle circle = activity.aMap.addCircle(new CircleOptions()
                    .center(currentLatLng)
                    .radius(metre) // 半径范围
                    .fillColor(Color.argb(50, 65, 105, 225)) // 填充色
                    .strokeColor(Color.argb(255, 65, 105, 225)) // 边框色
                    .strokeWidth(4)); // 边框宽度
            // The circle is recorded in rangeCircles, which CameraChangeHandler also clears and
            // refills when the map is panned.
            activity.rangeCircles.add(circle);

            // 模式3时标记图钉
            if (activity.locateMode == 3) {
                // 添加初始选中的地点图钉
                String latitude = activity.getIntent().getStringExtra("latitude");
                String longitude = activity.getIntent().getStringExtra("longitude");
                double mapLatitude = Double.valueOf(latitude);
                double mapLongitude = Double.valueOf(longitude);
                LatLng currLatlng = new LatLng(mapLatitude, mapLongitude);
                MarkerOptions currOption = new MarkerOptions();
                currOption.position(currLatlng);
                currOption.draggable(false);
                currOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtil.scaleBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.icon_selected_location),80,80)));
                Marker m = activity.aMap.addMarker(currOption);
                // Mode 3 adds this pin on every fix because no once-only flag guards it here; each
                // pin is kept in centerMarkers.
                activity.centerMarkers.add(m);
            }
        }
    }
}
