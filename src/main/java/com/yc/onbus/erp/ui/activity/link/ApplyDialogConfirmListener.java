package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ApplyDialogConfirmListener  implements CommonDialog.ConfirmListener{

    final EmpowerAccessClickListener owner;

    ApplyDialogConfirmListener(EmpowerAccessClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Confirming leads to the same initTipPopup call as the apply button.
        owner.activity.initTipPopup();
    }
}
