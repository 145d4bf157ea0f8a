/*
 * Click listener that closes summaryPopup of FormType38ChartActivity if the popup exists.
 * Otherwise the click does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType38DismissClickListener implements View.OnClickListener {
  final FormType38ChartActivity activity;

  FormType38DismissClickListener(FormType38ChartActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (activity.summaryPopup != null) {
      activity.summaryPopup.dismiss();
    }

  }
}
