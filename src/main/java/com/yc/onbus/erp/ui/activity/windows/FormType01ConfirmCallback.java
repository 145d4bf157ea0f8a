package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType01ConfirmCallback implements CommonDialog.ConfirmListener {
  final Form01DeleteClickListener owner;

  FormType01ConfirmCallback(Form01DeleteClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    // On confirm, passes extraText, keyword, selectedPosition and markRowDeleted's result for that
    // position.
    owner.activity.saveRecord(owner.activity.extraText, owner.activity.keyword, owner.activity.selectedPosition, owner.activity.markRowDeleted(owner.activity.selectedPosition));
  }
}
