package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.yc.onbus.erp.tools.SpUtils;

/**
 * Shows the password's clear button while the field has focus and holds text. The pre-filled
 * mask ('*' once per character of the stored password) stands for the stored encrypted password;
 * once the user edits it, the typed text is used instead.
 */
class PassWordTextWatcher implements TextWatcher {
    final LoginActivity activity;

    PassWordTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s) && activity.passWord_edt.hasFocus()) {
            activity.passWord_clear.setVisibility(View.VISIBLE);
        } else {
            activity.passWord_clear.setVisibility(View.GONE);
        }
        if (activity.passwordMasked) {
            int digits = SpUtils.getInt("app_setting", "key_user_password_digit", 0);
            String text = s.toString();
            boolean stillMask = text.length() == digits && text.replace("*", "").isEmpty();
            if (!stillMask) {
                activity.passwordMasked = false;
                activity.hasSavedPassword = false;
            }
        }
    }
}
