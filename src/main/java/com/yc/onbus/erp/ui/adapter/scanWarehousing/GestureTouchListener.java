/*
 * Records each touch position on the CaptureExWarehousingAdapter, then passes the event to a
 * GestureDetector driven by HeaderFoldClickListener. The stored touchX and touchY are later read
 * by ItemLongClickListener to report where a long press happened.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * des : 采集入库自定义手势Touch事件
 */
class GestureTouchListener implements View.OnTouchListener {
  final CaptureExWarehousingAdapter.CaptureItemHolder holder;
  final String text;
  GestureDetector detector;

  GestureTouchListener(CaptureExWarehousingAdapter.CaptureItemHolder holder, String text) {
    this.holder = holder;
    this.text = text;
    detector = new GestureDetector(holder.adapter.context, new HeaderFoldClickListener(this));
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Stored on every event, before the detector sees it, so the adapter holds the latest
    // position.
    holder.adapter.touchX = (int) event.getX();
    holder.adapter.touchY = (int) event.getY();
    return detector.onTouchEvent(event);
  }
}
