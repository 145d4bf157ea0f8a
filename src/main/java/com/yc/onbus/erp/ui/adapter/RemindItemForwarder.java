package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a period row in AddClockInTimesListAdapter (posX, posY) for the
 * long-press handler. Returns false so the click still happens.
 */
class RemindItemForwarder implements View.OnTouchListener {
    final AddClockInTimesListAdapter adapter;

    RemindItemForwarder(AddClockInTimesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.posX = (int) event.getX();
        adapter.posY = (int) event.getY();
        return false;
    }
}
