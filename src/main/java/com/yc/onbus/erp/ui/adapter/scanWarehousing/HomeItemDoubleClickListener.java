/*
 * Opens the home adapter's full-screen text dialog with a serial number's text when that serial is
 * double-clicked in the nested SerialNumberAdapter.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

/**
 * des : 双击打开TextDialog
 */
class HomeItemDoubleClickListener implements SerialNumberAdapter.SerialDoubleClickListener {
  final ScanExWarehousingHomeAdapter.ExViewHolder holder;

  HomeItemDoubleClickListener(ScanExWarehousingHomeAdapter.ExViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onDoubleClick(String text) {
    holder.adapter.showTextDialog(text);
  }
}
