/*
 * Confirm action of the bind dialog; it binds whichever vendor code is selected on the supplier
 * list activity when the dialog is confirmed.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 确认绑定
 */
class ConfirmBindDialogListener implements CommonDialog.ConfirmListener {

    final BindSupplierClickListener outer;

    ConfirmBindDialogListener(BindSupplierClickListener o){

        outer = o;
    }

    @Override
    public void onConfirm() {

        outer.activity.bindSupplier(outer.activity.vendorCode);
    }
}
