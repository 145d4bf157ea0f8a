package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a ClockInAdapter row (pendingWidth, pendingHeight) for its long-press handler. Returns false so
 * the click still happens.
 */
class TimeCellTouchListener implements View.OnTouchListener {
    final ClockInAdapter adapter;

    TimeCellTouchListener(ClockInAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.pendingWidth = (int) event.getX();
        adapter.pendingHeight = (int) event.getY();
        return false;
    }
}
