/*
 * Sends a debounced tap on a CaptureWarehousingAdapter row to its deleteListener with the position
 * captured when the listener was created; without a registered listener the tap is ignored.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 点击删除当前Item
 */
class WarehousingItemClickListener extends DebouncedClickListener {
  final CaptureWarehousingAdapter.WarehousingItemHolder holder;
  final int position;

  WarehousingItemClickListener(CaptureWarehousingAdapter.WarehousingItemHolder holder, int position) {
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
