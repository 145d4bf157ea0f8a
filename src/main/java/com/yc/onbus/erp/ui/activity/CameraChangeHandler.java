/*
 * Keeps the clock-in map's range circle in step with panning when the activity's locateMode is 2
 * or 3. While the camera moves, onCameraChange removes the circles held in the activity's
 * rangeCircles list. When the move ends, onCameraChangeFinish resets paging, empties poiItems and
 * locationList, starts an asynchronous keyword POI search within 1000 metres of the new centre,
 * and then draws a new circle there sized from the selected range. Two activity flags steer this:
 * ignoreCameraChange makes one finished move do nothing and is then cleared, and skipNextSearch
 * keeps the circles during the move and suppresses one search, after which it is also cleared.
 */
package com.yc.onbus.erp.ui.activity;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiSearch;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;

class CameraChangeHandler implements AMap.OnCameraChangeListener {
    private final ClockInLocationDetailActivity activity;
    CameraChangeHandler(ClockInLocationDetailActivity a){
        this.activity = a;
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // While ignoreCameraChange is set, every in-progress move is ignored; only the next
        // onCameraChangeFinish clears the flag.
        if(activity.ignoreCameraChange)return;
        if (activity.locateMode == 2 || activity.locateMode == 3) {
            // 清除范围圆
            if(activity.skipNextSearch)return;
            // Circles are removed from the map one by one, skipping null entries, and then the
            // list is emptied, so the finish callback starts from an empty list.
            if(activity.rangeCircles != null && activity.rangeCircles.size() > 0){
                for(Circle c : activity.rangeCircles){
                    if(c == null)continue;
                    c.remove();
                }
                activity.rangeCircles.clear();
            }
        }
    }

    /**
     * 地图状态改变完成回调，即地图停止手势之后回调
     *
     * @param cameraPosition 地图移动后 的位置；
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The flag absorbs exactly one finished move: it is reset here and the callback returns,
        // so no search runs and no circle is drawn for that move.
        if(activity.ignoreCameraChange){
            activity.ignoreCameraChange = false;
            return;
        }
        if (activity.locateMode == 2 || activity.locateMode == 3) {
            // 取地图中心点，刷新附近位置列表
            if (cameraPosition != null) {
                LatLng target = cameraPosition.target;
                if(!activity.skipNextSearch){
                    // A new centre means a new result set, so paging restarts at page 1 on the
                    // shared query, and both result lists are created if missing and emptied
                    // before the search callback fills them.
                    activity.pageNum = 1;
                    activity.query.setPageNum(activity.pageNum);
                    if(activity.poiItems == null){
                        activity.poiItems = new ArrayList<>();
                    }
                    activity.poiItems.clear();
                    if(activity.locationList == null){
                        activity.locationList = new ArrayList<>();
                    }
                    activity.locationList.clear();
                    // 移动距离之后搜索地址，并显示范围
                    activity.keywordPoiSearch.setBound(new PoiSearch.SearchBound(
                            new LatLonPoint(target.latitude, target.longitude), 1000));
                    activity.keywordPoiSearch.searchPOIAsyn();
                }else {
                    // skipNextSearch suppresses only one search; clearing it here lets the next
                    // finished move search again, while the circle below is still drawn for this
                    // move.
                    activity.skipNextSearch = false;
                }

                // 查看根据当前的范围编号，设置范围圆半径
                int metre = 0;
                // The radius comes from the first rangeList entry whose checkInRangeId equals the
                // activity's rangeId; null entries are skipped.
                if(activity.rangeList != null && activity.rangeList.size() > 0){
                    for(int i = 0; i<activity.rangeList.size(); i++){
                        ClockInSettingBean.CheckInRangeBean rangeBean = activity.rangeList.get(i);
                        if(rangeBean == null)continue;
                        int thisRangeId = rangeBean.getCheckInRangeId();
                        if(activity.rangeId == thisRangeId){
                            metre = rangeBean.getCheckInRangeMetre();
                            break;
                        }
                    }
                }

                // No match, an empty list and a configured radius of 0 all fall back to 300
                // metres, e.g. rangeId 5 with no entry 5 gives a 300 m circle.
                if(metre == 0){
                    metre = 300;
                }

                // 显示范围圆
                Circle circle = activity.aMap.addCircle(new CircleOptions()
                        .center(target)
                        .radius(metre) // 半径范围
                        .fillColor(Color.argb(50, 65, 105, 225)) // 填充色
                        .strokeColor(Color.argb(255, 65, 105, 225)) // 边框色
                        .strokeWidth(4)); // 边框宽度
                // Adding the circle to rangeCircles lets the next camera move or location fix
                // remove it.
                activity.rangeCircles.add(circle);

            }
        }
    }
}
