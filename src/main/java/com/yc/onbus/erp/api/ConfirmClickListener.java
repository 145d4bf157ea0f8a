/*
 * Answers the OK button of the msg dialog in LoginObserver by sending the user out through
 * FormNavigator.logout.
 */
package com.yc.onbus.erp.api;

import android.content.DialogInterface;

import com.yc.onbus.erp.tools.FormNavigator;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final LoginObserver owner;
    ConfirmClickListener(LoginObserver owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        FormNavigator.logout();
    }
}
