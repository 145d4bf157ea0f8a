package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType01ConfirmCallback implements CommonDialog.ConfirmListener {
  final DeleteClickListener22 owner;

  FormType01ConfirmCallback(DeleteClickListener22 owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    // On confirm, passes extraText, keyword, selectedPosition and access$13800's result for that
    // position.
    FormType01Activity.access$14000(owner.activity, owner.activity.extraText, owner.activity.keyword, owner.activity.selectedPosition, FormType01Activity.access$13800(owner.activity, owner.activity.selectedPosition));
  }
}
