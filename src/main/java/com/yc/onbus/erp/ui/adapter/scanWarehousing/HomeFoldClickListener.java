/*
 * Passes a debounced tap on a row's fold icon to the home adapter's FoldListener with the row
 * position fixed at bind time. The adapter only reads each row's "fold" field when binding, so
 * changing it is left to the listener; with no listener the tap is ignored.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 折叠子内容点击事件
 */
class HomeFoldClickListener extends DebouncedClickListener {
  final ScanExWarehousingHomeAdapter.ExViewHolder holder;
  final int position;

  HomeFoldClickListener(ScanExWarehousingHomeAdapter.ExViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  protected void onSingleClick(View v) {
    if (holder.adapter.foldListener == null) {
      return;
    }
    holder.adapter.foldListener.onFold(position);
  }

  @Override
  protected void onReset() {}
}
