/*
 * Supplies the whole bubble view AMap shows for a marker in ClockInFragment; getInfoContents
 * always returns null.
 */
package com.yc.onbus.erp.clockin;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.yc.onbus.erp.R;

/**
 * Info window of the position marker in ClockInFragment: the marker's snippet ("不在打卡范围内")
 * in a small bubble.
 */
class InfoWindowAdapterImpl implements AMap.InfoWindowAdapter {
    final ClockInFragment fragment;

    InfoWindowAdapterImpl(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns no view when the fragment has no context or there is no marker.
        if (fragment.getContext() == null || marker == null) {
            return null;
        }
        View view = View.inflate(fragment.getContext(), R.layout.marker_info_window, null);
        TextView text = view.findViewById(R.id.marker_info_text);
        // Once clockedIn is set, the bubble shows "已进入打卡范围" whatever the marker's snippet says.
        text.setText(fragment.clockedIn ? "已进入打卡范围" : marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
