/*
 * Records where a finger last touched an item in ClockInClassSelectAdapter by writing the event's
 * coordinates into the adapter's touchX and touchY fields, so the adapter's other handlers can
 * read that point later.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * 对ClockInClassSelectAdapter中的item触摸进行监听
 */
class ClockInClassSelectTouchListener implements View.OnTouchListener {
    final ClockInClassSelectAdapter adapter;

    ClockInClassSelectTouchListener(ClockInClassSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();

        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still run after the point is stored.
        return false;
    }
}
