package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the last touch point on a card of FormType18ListAdapter (relative to the card) for the
 * long-press popup, which opens below the card shifted to that point; the
 * touch is not consumed, so clicks still fire.
 */
class FormType18ItemTouchListener implements View.OnTouchListener {
    final FormType18ListAdapter adapter;

    FormType18ItemTouchListener(FormType18ListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
