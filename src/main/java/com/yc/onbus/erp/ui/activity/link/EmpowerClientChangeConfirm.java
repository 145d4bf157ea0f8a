/*
 * Confirm callback of the change-binding dialog; it submits the activity's cltCode as it stands
 * when confirm is pressed, not when the dialog opened.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 @describe 确认更改绑定弹窗回调
 */
class EmpowerClientChangeConfirm implements CommonDialog.ConfirmListener {
    final EmpowerClientChangeClick owner;

    EmpowerClientChangeConfirm(EmpowerClientChangeClick owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.submitChange(owner.activity.cltCode);
    }
}
