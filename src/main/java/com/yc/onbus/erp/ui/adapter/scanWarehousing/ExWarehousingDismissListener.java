/*
 * Closes the CaptureExWarehousingAdapter's dialog on a debounced tap; the null and isShowing
 * checks make the tap harmless when no dialog was created or it is already closed.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 采集轻触关闭信息框
 */
class ExWarehousingDismissListener extends DebouncedClickListener {
  final CaptureExWarehousingAdapter adapter;

  ExWarehousingDismissListener(CaptureExWarehousingAdapter adapter) {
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
