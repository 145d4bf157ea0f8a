/*
 * After the user confirms, deletes the current row of the owning activity only if authorityList
 * holds FLAG_BIT_4. Without that flag it shows a missing-permission message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType497DeleteConfirmCallback implements CommonDialog.ConfirmListener {
  final Form497DeleteClickListener owner;

  FormType497DeleteConfirmCallback(Form497DeleteClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onConfirm() {
    if (!owner.activity.containsOption(owner.activity.authorityList, AppConfig.FLAG_BIT_4)) {
      owner.activity.showMessage("当前用户没有删除行权限！");
      return;
    }

    // Acts on the row at currentRow.
    owner.activity.deleteRow(owner.activity.currentRow, owner.activity.markRowDeleted(owner.activity.currentRow));
  }
}
