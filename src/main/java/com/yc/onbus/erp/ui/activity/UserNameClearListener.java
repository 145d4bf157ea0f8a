/*
 * Empties userName_edt when the clear button is tapped; nothing else about the login state is
 * changed here.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Empties the account field.
 */
class UserNameClearListener implements View.OnClickListener {
    final LoginActivity activity;

    UserNameClearListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.userName_edt.setText("");
    }
}
