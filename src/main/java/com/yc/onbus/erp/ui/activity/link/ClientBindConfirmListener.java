/*
 * Confirm callback for the bind question: on confirm it calls adjustDialogWidth on the activity,
 * reached through the owning ClientBindClickListener.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ClientBindConfirmListener implements CommonDialog.ConfirmListener{

    final ClientBindClickListener owner;

    ClientBindConfirmListener(ClientBindClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        owner.activity.adjustDialogWidth();
    }
}
