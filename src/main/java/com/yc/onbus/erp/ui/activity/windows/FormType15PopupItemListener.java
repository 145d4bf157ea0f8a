/*
 * On a long press in FormType15SubsidiaryActivity, shows the detail-row link popup below the
 * pressed view. Nothing happens while the document is locked or multi-select mode is on.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.adapter.NoOpItemClickListener;

class FormType15PopupItemListener extends NoOpItemClickListener {
  final FormType15SubsidiaryActivity activity;

  FormType15PopupItemListener(FormType15SubsidiaryActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onItemLongClick(int i, View view, int i1, int i2) {
    if (activity.docLocked) {
      return;
    }

    if (activity.multiSelectMode) {
      return;
    }

    super.onItemSelected(i);
    // adjustDialogWidth is called while linkPopup is null. If linkPopup is still null afterwards,
    // a toast reports that there are no links.
    if (activity.linkPopup == null) {
      activity.adjustDialogWidth();
    }

    if (activity.linkPopup != null) {
      activity.linkPopup.showAsDropDown(view, 0, 0);
    } else {
      ToastUtils.show("从表暂无功能链接");
    }

  }
}
