package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Exit confirmation: confirming discards the field values and closes the
 * activity.
 */
class FormType497NewExitDialogListener implements CommonDialog.ConfirmListener {
    final FormType497DetailActivityNew owner;

    FormType497NewExitDialogListener(FormType497DetailActivityNew activity) {
        this.owner = activity;
    }

    @Override
    public void onConfirm() {
        //清空缓存。
        owner.fieldValues.clear();
        owner.finish();
    }
}
