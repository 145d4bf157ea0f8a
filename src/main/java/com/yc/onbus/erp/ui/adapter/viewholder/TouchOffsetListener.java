/*
 * Records where a touch lands on the view, relative to the holder's drag offsets: touchX is the
 * finger's x minus half of dragWidth, and touchY is minus the distance to the view's bottom minus
 * dragBottomOffset. With height 100, y 30 and offset 10, touchY is -80. Returning false lets the
 * view's other listeners still handle the event.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.MotionEvent;
import android.view.View;

class TouchOffsetListener implements View.OnTouchListener {
    final MultiLineViewHolder holder;

    TouchOffsetListener(MultiLineViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        holder.touchX = (int) event.getX() - holder.dragWidth / 2;
        holder.touchY = 0 - (v.getHeight() - (int) event.getY()) - holder.dragBottomOffset;
        return false;
    }
}
