/*
 * Touch listener that stores the latest touch point, relative to the view, in the holder's touchX
 * and touchY. LongClickListener reads these values.
 */
package com.yc.onbus.erp.base;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchPositionListener implements View.OnTouchListener{
    final FunctionItemHolder holder;

    ItemTouchPositionListener(FunctionItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            //记录触摸点的位置
            holder.touchX = (int) motionEvent.getX();
            holder.touchY = (int) motionEvent.getY();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false leaves the event unconsumed, so click and long-click handling still run.
        return false;
    }
}
