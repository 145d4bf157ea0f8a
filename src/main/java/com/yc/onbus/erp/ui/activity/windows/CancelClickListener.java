package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FormType497CancelClick owner;

    CancelClickListener(FormType497CancelClick formType497CancelClick) {
        this.owner = formType497CancelClick;
    }

    /**
     * Only calls adjustDialogWidth on the owner's activity. This listener does not dismiss the
     * dialog.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.adjustDialogWidth();
    }
}
