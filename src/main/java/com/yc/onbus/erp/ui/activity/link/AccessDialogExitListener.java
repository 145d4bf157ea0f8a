/*
 * Confirm callback for a CommonDialog: when the user confirms, onConfirm finishes the
 * EmpowerAccessActivity passed to the constructor.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class AccessDialogExitListener  implements CommonDialog.ConfirmListener{

    final EmpowerAccessActivity activity;

    AccessDialogExitListener(EmpowerAccessActivity activity) {
         this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
