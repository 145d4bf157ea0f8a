/*
 * Records each touch point, in view-local pixels, into the adapter's touchX and touchY. It returns
 * false so the view still handles the event as a click or long press.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class ClockInRuleTypeTouchListener implements View.OnTouchListener {
    final PWClockInRuleTypeAdapter adapter;

    ClockInRuleTypeTouchListener(PWClockInRuleTypeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        adapter.touchX = x;
        adapter.touchY = y;
        return false;
    }
}
