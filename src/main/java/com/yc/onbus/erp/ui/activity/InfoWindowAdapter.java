package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.yc.onbus.erp.R;

/**
 * Info window of the position marker of UpdateClockInActivity: the marker's snippet in a small
 * bubble. The bubble view is built once and kept in infoWindowView.
 */
class InfoWindowAdapter implements AMap.InfoWindowAdapter {
    final UpdateClockInActivity activity;

    InfoWindowAdapter(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (activity.infoWindowView == null) {
            activity.infoWindowView = View.inflate(activity, R.layout.marker_info_window, null);
        }
        TextView text = activity.infoWindowView.findViewById(R.id.marker_info_text);
        text.setText(activity.mapShown ? "已进入打卡范围" : (marker != null ? marker.getSnippet() : ""));
        return activity.infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
