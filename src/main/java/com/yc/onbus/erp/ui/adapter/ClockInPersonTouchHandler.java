package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a ClockInPersonAdapter row (x in rowCount, y in columnCount) for
 * the long-press handler. Returns false so click handling still runs.
 */
class ClockInPersonTouchHandler implements View.OnTouchListener {
    final ClockInPersonAdapter adapter;

    ClockInPersonTouchHandler(ClockInPersonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.rowCount = (int) event.getX();
        adapter.columnCount = (int) event.getY();
        return false;
    }
}
