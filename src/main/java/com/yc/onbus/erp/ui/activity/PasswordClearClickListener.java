/*
 * Click handler for LoginActivity's password clear button that empties the password field; the
 * button's own visibility is left alone.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

class PasswordClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PasswordClearClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.passWord_edt.setText("");
    }
}
