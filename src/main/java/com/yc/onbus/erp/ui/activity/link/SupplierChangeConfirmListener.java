/*
 * Confirm callback for the change question. It submits the activity's vendorCode as read at
 * confirm time, not as it was when the dialog opened.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class SupplierChangeConfirmListener implements CommonDialog.ConfirmListener {

    final SupplierChangeClickListener owner;

    SupplierChangeConfirmListener(SupplierChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.submitChange(owner.activity.vendorCode);
    }
}
