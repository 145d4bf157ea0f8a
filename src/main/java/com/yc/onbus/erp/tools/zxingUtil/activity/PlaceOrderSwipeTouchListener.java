/*
 * Tells taps from swipes on a view using only the horizontal distance between the down and up
 * events, and redirects taps to the activity's document info layout.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 水平位移小于3视为单击并转发点击，大于60视为滑动并消费事件
 */

class PlaceOrderSwipeTouchListener implements View.OnTouchListener {
    final CaptureActivityPlaceOrder activity;

    PlaceOrderSwipeTouchListener(CaptureActivityPlaceOrder activity){

        this.activity = activity;
    }
    public float downX, downY, upX, upY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            // For example, down at 100 and up at 102 gives 2, which is a tap; up at 170 gives 70,
            // a swipe; a distance of 30 falls between the thresholds and is left unconsumed.
            if (Math.abs(downX-upX)<3){
                activity.docInfoLayout.performClick();
                return false;
            }
            if (Math.abs(downX-upX)>60){
                return true;
            }
            return false;
        }
        return false;
    }
}
