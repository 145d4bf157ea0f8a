/*
 * Stores the touch x in the adapter's anchorPosition and the y in anchorOffset, then returns false
 * so click and long-click handling still run.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class ScheduleEditTouchListener implements View.OnTouchListener {
    final ScheduleEditListAdapter adapter;

    ScheduleEditTouchListener(ScheduleEditListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        adapter.anchorPosition = x;
        adapter.anchorOffset = y;
        return false;
    }
}
