package com.yc.onbus.erp.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The summary list of the current scan document sits inside the document block, and the list takes
 * the touches: a tap (less than 3 px of horizontal travel) is passed on as a click on the block,
 * which switches the scan document; a swipe of more than 60 px is consumed.
 */
class SummaryTouchListener implements View.OnTouchListener {
    final ShoppingCartActivity activity;
    private float downX;

    SummaryTouchListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float travel = Math.abs(downX - event.getX());
            if (travel < 3) {
                activity.listLayout.performClick();
                return false;
            }
            return travel > 60;
        }
        return false;
    }
}
