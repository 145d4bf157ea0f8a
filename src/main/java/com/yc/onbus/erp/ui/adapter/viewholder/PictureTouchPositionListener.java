/*
 * Records where the picture was touched so that a popup can be placed at the finger.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.MotionEvent;
import android.view.View;

class PictureTouchPositionListener implements View.OnTouchListener {
    final PictureViewHolder holder;

    PictureTouchPositionListener(PictureViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //根据触摸位置计算水平偏移
        holder.popupOffsetX = (int) event.getX() - holder.touchPopupWidth / 2;
        //根据触摸位置计算相对视图底部的垂直偏移
        holder.popupOffsetY = 0 - (v.getHeight() - (int) event.getY()) - holder.columnIndex;
        // Example: x 200, popup width 100, height 300, y 100 and columnIndex 0 give offsets 150
        // and -200. Returning false leaves the touch unconsumed for the view's click handling.
        return false;
    }
}
