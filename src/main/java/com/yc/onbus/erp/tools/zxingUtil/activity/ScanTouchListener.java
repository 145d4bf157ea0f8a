/*
 * Separates taps from swipes by the horizontal travel between the down and up events, and turns a
 * tap into a click on the activity's back button.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.MotionEvent;
import android.view.View;

//水平位移小于3视为单击并转发点击，大于60视为滑动并消费事件
class ScanTouchListener implements View.OnTouchListener {
    final CaptureActivityScan activity;

    ScanTouchListener(CaptureActivityScan activity) {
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
            // For example, down at 50 and up at 52 gives 2 and clicks back; up at 150 gives 100
            // and consumes the event; a distance of 40 returns false without clicking.
            if (Math.abs(downX-upX)<3){
                activity.backButton.performClick();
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
