/*
 * Debounced click on the login screen's privacy link that opens the privacy agreement screen; no
 * result is expected and onReset has no work to do.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 隐私协议点击事件
 */
class LoginPrivacyClickListener extends DebouncedClickListener {
    final LoginActivity activity;

    LoginPrivacyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivacyAgreementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {

    }
}
