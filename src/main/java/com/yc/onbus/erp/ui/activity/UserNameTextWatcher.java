/*
 * Runs after each edit of the account field. The clear button follows the text and the focus, and
 * while a saved password is in use, any account other than the stored one resets the password
 * state.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.yc.onbus.erp.tools.SpUtils;

/**
 * Shows the account's clear button while the field has focus and holds text. A changed account
 * drops the stored password, which belongs to the previous account.
 */
class UserNameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UserNameTextWatcher(LoginActivity activity) {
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
        if (!TextUtils.isEmpty(s) && activity.userName_edt.hasFocus()) {
            activity.userName_clear.setVisibility(View.VISIBLE);
        } else {
            activity.userName_clear.setVisibility(View.GONE);
        }
        // Checked only while a saved password is in use; once it is reset, later edits here never
        // bring it back.
        if (activity.hasSavedPassword) {
            String savedAccount = SpUtils.getString("app_setting", "key_user_account", "");
            // Compared after trimming, so typing "user " against the stored "user" keeps the
            // password, while "use" clears it.
            if (!savedAccount.equals(s.toString().trim())) {
                // All four are reset together, so nothing of the previous account's password stays
                // in memory or in the field.
                activity.hasSavedPassword = false;
                activity.passwordMasked = false;
                activity.encryptedPassword = null;
                activity.passWord_edt.setText("");
            }
        }
    }
}
