/*
 * Closes the full-screen text dialog of ScanExWarehousingHomeAdapter on a debounced tap of its
 * cancel view; the checks skip the call when the dialog is null or already hidden.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : TextDialog关闭
 */
class HomeDismissListener extends DebouncedClickListener {
  final ScanExWarehousingHomeAdapter adapter;

  HomeDismissListener(ScanExWarehousingHomeAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected void onSingleClick(View v) {
    if (adapter.dialog != null && adapter.dialog.isShowing()) {
      adapter.dialog.dismiss();
    }
  }

  @Override
  protected void onReset() {}
}
