package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the last touch point on a row of FormRowAdapter (relative to the row) for the long-press
 * popup; the touch is not consumed, so clicks still fire.
 */
class FormRowTouchHandler implements View.OnTouchListener {
    final FormRowAdapter adapter;

    FormRowTouchHandler(FormRowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
