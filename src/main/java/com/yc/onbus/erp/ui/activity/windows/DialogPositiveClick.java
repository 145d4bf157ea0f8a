/*
 * Relays a dialog's positive-button press to the owning listener's activity, which then revokes
 * the current document; the dialog and button index are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

class DialogPositiveClick implements DialogInterface.OnClickListener {
    final RevokeClickListener owner;
    DialogPositiveClick(RevokeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.revokeDocument();
    }
}
