package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the touch X and Y in the adapter's rowCount and colCount. Returns false so click handling
 * still receives the event.
 */
class RecordTouchListener implements View.OnTouchListener {
    RecordTouchListener(FormTableAdapter adapter) {
        this.adapter = adapter;
    }

    final FormTableAdapter adapter;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.rowCount = (int) event.getX();
        adapter.colCount = (int) event.getY();
        return false;
    }
}
