/*
 * Stores the last touch point, in the touched view's coordinates, on the shared adapter for
 * CellLongClickListener. It returns false, so the touch still reaches click handling.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.MotionEvent;
import android.view.View;

/*
 * 表格的触摸监听, 记录触摸位置
 */
class TouchPositionListener implements View.OnTouchListener {

    final FlexibleAttendanceAdapter adapter;

    TouchPositionListener(FlexibleAttendanceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast drops the fraction, so 12.7 becomes 12.
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
