/*
 * On a long press in CaptureExWarehousingAdapter's text view, clears and re-requests focus, then
 * posts CaptureSelectAllRunnable to select all text 200 ms later.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.SelectTextView;

/**
 * des : 采集SelectText长按事件
 */
class TextLongClickListener implements View.OnLongClickListener {
  final CaptureExWarehousingAdapter adapter;
  final SelectTextView textView;

  TextLongClickListener(CaptureExWarehousingAdapter adapter, SelectTextView textView) {
    this.adapter = adapter;
    this.textView = textView;
  }

  @Override
  public boolean onLongClick(View v) {
    textView.clearFocus();
    textView.requestFocus();
    textView.postDelayed(new CaptureSelectAllRunnable(this), 200);
    // Returns false so the press is not consumed and the view's default long-click handling can
    // still run.
    return false;
  }
}
