/*
 * Copies a fixed string to the system clipboard when the home adapter's copy popup is tapped, then
 * closes that popup. The text is captured at construction, so each showCopyPopup call installs a
 * new listener carrying its own text. A copy failure shows a toast with the exception text instead
 * of propagating.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * des : 复制到剪贴板
 */
class ClipboardCopyListener extends DebouncedClickListener {
  final ScanExWarehousingHomeAdapter adapter;
  final String text;

  ClipboardCopyListener(ScanExWarehousingHomeAdapter adapter, String text) {
    this.adapter = adapter;
    this.text = text;
  }

  @Override
  protected void onSingleClick(View v) {
    try {
      try {
        ClipboardManager clipboardManager = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
      } catch (Exception e) {
        ToastUtils.show("复制出错：" + e.toString());
      }
    } finally {
      // In the finally block so the popup closes whether the copy succeeded or failed.
      if (adapter.popupWindow != null) {
        adapter.popupWindow.dismiss();
      }
    }
  }

  @Override
  protected void onReset() {}
}
