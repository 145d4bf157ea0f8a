package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on a scanned serial: a double tap shows the serial in the full-text dialog.
 */
class HeaderFoldClickListener extends GestureDetector.SimpleOnGestureListener {
    final GestureTouchListener owner;

    HeaderFoldClickListener(GestureTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        owner.holder.adapter.showDialog(owner.text);
        return true;
    }
}
