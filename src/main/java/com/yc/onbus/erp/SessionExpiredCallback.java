/*
 * Confirm listener for the dialog that LoginCallback shows when the response has neither msg nor
 * sessionInfo. It resets fromLoginFlow, opens LoginActivity and finishes the MainActivity,
 * printing any exception instead of rethrowing it.
 */
package com.yc.onbus.erp;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.LoginActivity;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 自动登录失败提示框确认后，返回登录页。
 */
class SessionExpiredCallback implements CommonDialog.ConfirmListener{
    final LoginCallback loginCallback;
    SessionExpiredCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    @Override
    public void onConfirm() {
        try {
            loginCallback.activity.fromLoginFlow = false;
            Intent intent = new Intent(loginCallback.activity, LoginActivity.class);
            loginCallback.activity.startActivity(intent);
            loginCallback.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
