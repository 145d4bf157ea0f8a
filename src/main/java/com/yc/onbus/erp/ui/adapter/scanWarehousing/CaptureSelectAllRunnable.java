/*
 * Selects all text in the listener's SelectTextView when run; TextLongClickListener posts it 200
 * ms after a long press.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

/**
 * des : 采集SelectText全选
 */
class CaptureSelectAllRunnable implements Runnable {
  final TextLongClickListener listener;

  CaptureSelectAllRunnable(TextLongClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.textView.selectAll();
  }
}
