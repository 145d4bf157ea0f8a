/*
 * On a long press in FormType18Activity, records the pressed position and shows the row popup near
 * the touch point, creating it on first use. It does nothing in pick or multi-select mode.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType18PopupItemListener extends NoOpItemClickListener {
  final FormType18Activity activity;

  FormType18PopupItemListener(FormType18Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemLongClick(int i, View view, int i1, int i2) {
    if (activity.isSelect) {
      return;
    }

    if (activity.isMultiSelect) {
      return;
    }

    super.onItemSelected(i);
    activity.selectedPosition = i;
    if (activity.popupWindow == null) {
      activity.initPopupWindow();
    }

    // center the popup horizontally on the touch point, above the touched row
    activity.popupWindow.showAsDropDown(view, i1 - activity.popupWidth / 2, 0 - (view.getHeight() - i2) - activity.popupHeight);
  }
}
