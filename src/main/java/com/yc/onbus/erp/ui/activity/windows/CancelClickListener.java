package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FormType497CancelClick owner;

    CancelClickListener(FormType497CancelClick formType497CancelClick) {
        this.owner = formType497CancelClick;
    }

    /**
     * Cancels the confirmed state of the document on the owner's activity.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.owner.activity.cancelDocument();
    }
}
