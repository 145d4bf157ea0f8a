/*
 * Runs when the logout dialog raised by SwitchCompanyObserver is confirmed. It calls initTipPopup
 * on that observer's activity, then drops the stored company choice of the current account. With
 * no saved account only initTipPopup runs, and exceptions are printed.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmLogoutListener implements CommonDialog.ConfirmListener {
    final SwitchCompanyObserver owner;

    ConfirmLogoutListener(SwitchCompanyObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        String account;
        try {
            // Runs before the account check, so it happens even when no account is stored.
            this.owner.activity.initTipPopup();
            account = SpUtils.getString("app_setting", "key_user_account", "");
            if (TextUtils.isEmpty(account)) {
                return;
            }

            // Forget the company last selected by this account
            SpUtils.remove("app_setting", account + "_db_id");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }
}
