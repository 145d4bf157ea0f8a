package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Stores the last touch point of a ClockInOutRuleAdapter row (touchX, touchY) for its long-press handler. Returns false so
 * the click still happens.
 */
class ClockInOutRuleTouchListener implements View.OnTouchListener {
    final ClockInOutRuleAdapter adapter;

    ClockInOutRuleTouchListener(ClockInOutRuleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
