/*
 * Watches camera moves on the location search map only to clear the activity's isFirstLoad flag
 * when the first move finishes; after that, both callbacks have no effect.
 */
package com.yc.onbus.erp.ui.activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class LocationCameraListener implements AMap.OnCameraChangeListener {
    private final LocationSearchActivity activity;
    LocationCameraListener(LocationSearchActivity a){
        this.activity = a;
    }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        if(activity.isFirstLoad){

        }
    }

    /**
     * 地图状态改变完成回调，即地图停止手势之后回调
     *
     * @param cameraPosition 地图移动后 的位置；
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (activity.isFirstLoad) {
            activity.isFirstLoad = false;

        }
    }
}
