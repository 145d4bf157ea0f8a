/*
 * Saves each touch point into the adapter's touchX and touchY and returns false, so the view's
 * click and long-click handling still run.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class WiFiListTouchListener implements View.OnTouchListener {
    final ClockInWiFiListAdapter adapter;

    WiFiListTouchListener(ClockInWiFiListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        adapter.touchX = x;
        adapter.touchY = y;
        return false;
    }
}
