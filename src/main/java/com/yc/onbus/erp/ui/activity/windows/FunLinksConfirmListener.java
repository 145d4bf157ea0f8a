/*
 * Confirm handler that opens the report described by the captured FunLinksBean in
 * FormType17Activity once the user accepts the dialog.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FunLinksConfirmListener implements CommonDialog.ConfirmListener {
  final FormType17Activity activity;
  final FunLinksBean funLinks;
  
  FunLinksConfirmListener(FormType17Activity activity, FunLinksBean bean) {
    this.activity = activity;
    this.funLinks = bean;
  }
  
  @Override
  public void onConfirm() {
    this.activity.openReport(this.funLinks);
  }
}
