package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm of the dialog that lists an unexpected login reply; the user stays on the login page.
 */
class LinkWarnConfirm implements CommonDialog.ConfirmListener {
    final LoginResultCallback callback;
    final String message;

    LinkWarnConfirm(LoginResultCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        LogUtils.log("Login", message);
    }
}
