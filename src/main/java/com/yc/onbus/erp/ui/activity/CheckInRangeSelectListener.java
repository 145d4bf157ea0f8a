/*
 * Handles a choice from the check-in range picker. The picked index selects an entry of the
 * activity's rangeList, whose id goes to both clockInSetting and checkInRangeId and whose metre
 * value is shown in rangeText. When a map and a camera position exist, every circle in the
 * activity's circles list is removed. One new circle is then drawn around the current camera
 * target with the picked radius, so the map shows a single range circle.
 */
package com.yc.onbus.erp.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

class CheckInRangeSelectListener implements OnOptionsSelectListener {
    final LocationSearchActivity activity;

    CheckInRangeSelectListener(LocationSearchActivity locationSearchActivity1) {
        activity = locationSearchActivity1;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // A null list, or an index at or past the list's end, leaves everything unchanged.
        if (activity.rangeList != null && activity.rangeList.size() > options1) {
            ClockInSettingBean.CheckInRangeBean checkInRangeBean = activity.rangeList.get(options1);
            if (checkInRangeBean == null) {
                return;
            }
            if (activity.clockInSetting != null) {
                activity.clockInSetting.setCheckInRangeID(checkInRangeBean.getCheckInRangeId());
            }
            activity.checkInRangeId = checkInRangeBean.getCheckInRangeId();
            int checkInRangeMetre = checkInRangeBean.getCheckInRangeMetre();
            // The label is the metre count followed by a fixed unit suffix, so 500 gives 500 plus
            // that suffix.
            String str = checkInRangeMetre + "\u7c73";
            if (!TextUtils.isEmpty(str)) {
                activity.rangeText.setText(str);
            } else {
                activity.rangeText.setText(str);
            }
            if (activity.aMap != null) {
                CameraPosition cameraPosition = activity.aMap.getCameraPosition();
                // A radius of zero or less skips the redraw, so the old circles stay on the map
                // although the label and id have already changed.
                if (cameraPosition != null && checkInRangeMetre > 0) {
                    LatLng center = cameraPosition.target;
                    if (activity.circles != null && activity.circles.size() > 0) {
                        for (Circle circle : activity.circles) {
                            if (circle == null) {
                                continue;
                            }
                            circle.remove();
                        }
                        activity.circles.clear();
                    }
                    // Radius is in metres; the fill uses alpha 50 of 255 over the same blue as the
                    // opaque outline.
                    Circle circle = activity.aMap.addCircle(new CircleOptions()
                            .center(center)
                            .radius(checkInRangeMetre)
                            .fillColor(Color.argb(50, 65, 105, 225))
                            .strokeColor(Color.argb(255, 65, 105, 225))
                            .strokeWidth(4f));
                    activity.circles.add(circle);
                }
            }
        }
    }
}
