/*
 * Forwards a debounced tap on an error-list item to the owning ScanExWarehousingErrorCodeAdapter's
 * deleteListener, passing the row position captured when the listener was made; with no listener
 * set, the tap does nothing.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 错误信息清单Item点击事件
 */
class ErrorCodeItemClickListener extends DebouncedClickListener {
  final ScanExWarehousingErrorCodeAdapter.ErrorCodeItemHolder holder;
  final int position;

  ErrorCodeItemClickListener(ScanExWarehousingErrorCodeAdapter.ErrorCodeItemHolder holder, int position) {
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
