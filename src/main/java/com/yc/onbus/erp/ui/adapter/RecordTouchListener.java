package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the touch X and Y in the adapter's anchorPosition and anchorOffset. Returns false so click handling
 * still receives the event.
 */
class RecordTouchListener implements View.OnTouchListener {
    RecordTouchListener(FormTableAdapter adapter) {
        this.adapter = adapter;
    }

    final FormTableAdapter adapter;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.anchorPosition = (int) event.getX();
        adapter.anchorOffset = (int) event.getY();
        return false;
    }
}
