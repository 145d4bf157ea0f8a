package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the touch X and Y of a row of FormDataListAdapter in posX and posY, for the popup of a
 * long press. Returns false so click handling still receives the event.
 */
class FormDataTouchListener implements View.OnTouchListener {
    FormDataTouchListener(FormDataListAdapter adapter) {
        this.adapter = adapter;
    }

    final FormDataListAdapter adapter;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.posX = (int) event.getX();
        adapter.posY = (int) event.getY();
        return false;
    }
}
