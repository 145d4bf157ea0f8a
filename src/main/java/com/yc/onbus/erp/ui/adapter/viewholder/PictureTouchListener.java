package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where the picture was touched, so its menu drops down at that spot.
 */
class PictureTouchListener implements View.OnTouchListener {
    final PictureFieldViewHolder holder;

    PictureTouchListener(PictureFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            holder.touchX = (int) event.getX();
            holder.touchY = (int) event.getY() - v.getHeight();
        }
        return false;
    }
}
