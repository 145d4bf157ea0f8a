/*
 * Records each touch's X and Y, relative to the view, into ClockInStatisticAdapter's touchX and
 * touchY; it returns false so clicks still fire.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class StatisticTouchListener implements View.OnTouchListener {
    StatisticTouchListener(ClockInStatisticAdapter adapter) {
        this.adapter = adapter;
    }

    final ClockInStatisticAdapter adapter;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
