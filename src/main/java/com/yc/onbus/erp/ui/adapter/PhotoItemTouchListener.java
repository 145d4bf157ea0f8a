package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a ClockInOutRemarkPictureAdapter cell for PhotoItemClickListener.
 * Returns false so the click still happens.
 */
class PhotoItemTouchListener implements View.OnTouchListener {
    final ClockInOutRemarkPictureAdapter adapter;

    PhotoItemTouchListener(ClockInOutRemarkPictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
