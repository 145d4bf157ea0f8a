/*
 * Shows the home adapter's copy popup just above a long-pressed serial number, horizontally
 * centred on the touch point; a null object or empty text shows nothing, and any failure is only
 * printed.
 */
package com.yc.onbus.erp.ui.adapter.scanWarehousing;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

/**
 * des : 长按复制
 */
class HomeItemLongClickListener extends NoOpItemClickListener {
  final ScanExWarehousingHomeAdapter.ExViewHolder holder;

  HomeItemLongClickListener(ScanExWarehousingHomeAdapter.ExViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void onItemLongClick(Object object, View view, int x, int y) {
    try {
      super.onItemLongClick(object, view, x, y);
      String copyText = "";
      if (object != null) {
        copyText = String.valueOf(object);
      }
      if (TextUtils.isEmpty(copyText)) {
        return;
      }
      // Must run first, because it builds popupWindow and measures popupWidth and popupHeight on
      // the first use.
      holder.adapter.showCopyPopup(copyText);
      // Centres the popup on the touch x, e.g. x 300 with popupWidth 120 gives an offset of 240.
      int popupX = x - holder.adapter.popupWidth / 2;
      int popupY = 0;
      // showAsDropDown anchors below the view, so this lifts it above; e.g. view height 60 and
      // popup height 50 give -(60 - 10) - 50 = -100.
      popupY = popupY - (view.getHeight() - 10) - holder.adapter.popupHeight;
      holder.adapter.popupWindow.showAsDropDown(view, popupX, popupY);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
