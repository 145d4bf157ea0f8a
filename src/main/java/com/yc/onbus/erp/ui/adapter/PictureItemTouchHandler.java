package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the point where a tile of the picture grid was touched, for the menu that follows a tap.
 */
class PictureItemTouchHandler implements View.OnTouchListener {
    final PictureGridAdapter adapter;

    PictureItemTouchHandler(PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            adapter.touchX = (int) event.getX();
            adapter.touchY = (int) event.getY();
        }
        return false;
    }
}
