package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a LocationListAdapter row (rowCount, colCount) for its long-press handler. Returns false so
 * the click still happens.
 */
class LocationItemTouchListener implements View.OnTouchListener {
    final LocationListAdapter adapter;

    LocationItemTouchListener(LocationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.rowCount = (int) event.getX();
        adapter.colCount = (int) event.getY();
        return false;
    }
}
