/*
 * Shows LoginActivity's password clear button on gaining focus only if the field holds text, and
 * hides it whenever focus is lost. Gaining focus with an empty field leaves the button's
 * visibility unchanged.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    PasswordFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.passWord_edt != null && !TextUtils.isEmpty(this.activity.passWord_edt.getText().toString())) {
                this.activity.passWord_clear.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.passWord_clear.setVisibility(View.GONE);
        }

    }
}
