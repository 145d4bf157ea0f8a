/*
 * Forwards a debounced tap to the home adapter's ScanListener with the row position captured at
 * bind time. ScanExWarehousingHomeAdapter attaches it to the row's delete icon, so that icon
 * triggers onScan; with no listener the tap is ignored.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 扫描点击事件
 */
class HomeScanClickListener extends DebouncedClickListener {
  final ScanExWarehousingHomeAdapter.ExViewHolder holder;
  final int position;

  HomeScanClickListener(ScanExWarehousingHomeAdapter.ExViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  protected void onSingleClick(View v) {
    if (holder.adapter.scanListener == null) {
      return;
    }
    holder.adapter.scanListener.onScan(position);
  }

  @Override
  protected void onReset() {}
}
