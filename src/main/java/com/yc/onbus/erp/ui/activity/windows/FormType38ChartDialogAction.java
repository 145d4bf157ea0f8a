package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Only onSingleClick opens the serial dialog. Repeated clicks fall into the empty onReset.
 */
class FormType38ChartDialogAction extends DebouncedClickListener {
  final FormType38ChartActivity activity;

  FormType38ChartDialogAction(FormType38ChartActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  protected void onSingleClick(View view) {
    activity.showSerialDialog(activity.authorityList, false, true, false, true, activity.itemClickListener, 1);
  }

  @Override
  protected void onReset() {

  }
}
