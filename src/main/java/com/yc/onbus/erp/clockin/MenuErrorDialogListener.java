/*
 * Button handler for the non-cancelable alert shown by MenuListCallback.logError. When the failure
 * text asked for a new login, it opens LoginActivity and finishes the current activity; otherwise
 * the click only closes the dialog.
 */
package com.yc.onbus.erp.clockin;

import android.content.DialogInterface;
import android.content.Intent;

import com.yc.onbus.erp.ui.activity.LoginActivity;

class MenuErrorDialogListener implements DialogInterface.OnClickListener {
    final MenuListCallback owner;
    final boolean relogin;

    MenuErrorDialogListener(MenuListCallback owner, boolean relogin) {
        this.owner = owner;
        this.relogin = relogin;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            if (relogin) {
                Intent intent = new Intent(owner.host.getContext(), LoginActivity.class);
                owner.host.getContext().startActivity(intent);
                // Finishing removes the current activity, so going back from the login screen does
                // not return to it.
                owner.host.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
