/*
 * Records where each touch lands on a ClockInStatisticRestListAdapter row, so a later long press
 * can be reported together with its coordinates.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class ClockInStatisticRestTouchListener implements View.OnTouchListener {
    final ClockInStatisticRestListAdapter adapter;

    ClockInStatisticRestTouchListener(ClockInStatisticRestListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // getX and getY are relative to the touched view and are truncated to whole pixels.
        adapter.posX = (int)motionEvent.getX();
        adapter.posY = (int)motionEvent.getY();

        // Returning false lets the click and long-click handling of the view run as usual.
        return false;
    }
}
