/*
 * Stores each touch point on a StatisticRuleListAdapter row in the adapter's touchX and touchY,
 * returning false so normal click handling still runs.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

class StatisticRuleTouchListener implements View.OnTouchListener {
    final StatisticRuleListAdapter adapter;

    StatisticRuleTouchListener(StatisticRuleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.touchX = (int) event.getX();
        adapter.touchY = (int) event.getY();
        return false;
    }
}
