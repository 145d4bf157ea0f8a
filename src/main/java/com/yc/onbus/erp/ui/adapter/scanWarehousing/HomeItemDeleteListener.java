/*
 * Bridges a serial-number delete inside a row's nested SerialNumberAdapter to the home adapter's
 * ExDeleteListener, adding the outer row position to the serial's index; ignored when no listener
 * is set.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

/**
 * des : 删除序列号
 */
class HomeItemDeleteListener implements SerialNumberAdapter.SerialDeleteListener {
  final ScanExWarehousingHomeAdapter.ExViewHolder holder;
  final int position;

  HomeItemDeleteListener(ScanExWarehousingHomeAdapter.ExViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onDelete(int index) {
    if (holder.adapter.deleteListener == null) {
      return;
    }
    holder.adapter.deleteListener.onDelete(position, index);
  }
}
