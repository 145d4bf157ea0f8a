/*
 * Stores each touch's view-local coordinates on the WorkingDaysSelectAdapter for the long-click
 * listener to pass on. It returns false, so the touch still reaches the view's normal click and
 * long-click handling.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class WorkingDaysSelectTouchListener implements View.OnTouchListener{


    final WorkingDaysSelectAdapter adapter;

    WorkingDaysSelectTouchListener(WorkingDaysSelectAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
