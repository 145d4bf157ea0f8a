package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a AddClockInDateListAdapter row (posX, posY) for its long-press handler. Returns false so
 * the click still happens.
 */
class RemindSectionAdapter implements View.OnTouchListener {
    final AddClockInDateListAdapter adapter;

    RemindSectionAdapter(AddClockInDateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.posX = (int) event.getX();
        adapter.posY = (int) event.getY();
        return false;
    }
}
