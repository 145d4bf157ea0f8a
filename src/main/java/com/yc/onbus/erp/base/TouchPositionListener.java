/*
 * Stores each touch's x and y in the holder's touchX2 and touchY2, truncated to whole pixels.
 * Returning false leaves the event unconsumed, so other handlers still get it.
 */
package com.yc.onbus.erp.base;

import android.view.MotionEvent;
import android.view.View;

class TouchPositionListener implements View.OnTouchListener {
    final FunctionBaseHolder detailView;

    TouchPositionListener(FunctionBaseHolder detailView) {
        this.detailView = detailView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            this.detailView.touchX2 = (int) event.getX();
            this.detailView.touchY2 = (int) event.getY();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
