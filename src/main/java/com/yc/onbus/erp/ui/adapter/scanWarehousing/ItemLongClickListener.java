/*
 * Reports a long press on a capture item to the adapter's longClickListener with its text and the
 * last touch coordinates that GestureTouchListener stored on the adapter.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

/**
 * des : 单接入库子Item长按
 */
class ItemLongClickListener implements View.OnLongClickListener {
  final CaptureExWarehousingAdapter.CaptureItemHolder holder;
  final String text;

  ItemLongClickListener(CaptureExWarehousingAdapter.CaptureItemHolder holder, String text) {
    this.holder = holder;
    this.text = text;
  }

  @Override
  public boolean onLongClick(View v) {
    if (holder.adapter.longClickListener != null) {
      holder.adapter.longClickListener.onItemLongClick(text, v, holder.adapter.touchX, holder.adapter.touchY);
    }
    // Not consuming the press leaves the view's default long-click handling in place.
    return false;
  }
}
