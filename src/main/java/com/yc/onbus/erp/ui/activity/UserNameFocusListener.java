package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * The account's clear button is shown only while the field has focus and holds text.
 */
class UserNameFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    UserNameFocusListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (this.activity.userName_edt != null && !TextUtils.isEmpty(this.activity.userName_edt.getText().toString())) {
                this.activity.userName_clear.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.userName_clear.setVisibility(View.GONE);
        }
    }
}
