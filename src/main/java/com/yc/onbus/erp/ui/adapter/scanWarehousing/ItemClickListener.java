/*
 * Forwards a debounced tap on a capture item to CaptureExWarehousingAdapter's deleteListener with
 * the position fixed when the listener was created; nothing happens when no listener is set.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 单接入库子Item点击
 */
class ItemClickListener extends DebouncedClickListener {
  final CaptureExWarehousingAdapter.CaptureItemHolder holder;
  final int position;

  ItemClickListener(CaptureExWarehousingAdapter.CaptureItemHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  protected void onSingleClick(View v) {
    if (holder.adapter.deleteListener != null) {
      holder.adapter.deleteListener.onDelete(position);
    }
  }

  @Override
  protected void onReset() {}
}
