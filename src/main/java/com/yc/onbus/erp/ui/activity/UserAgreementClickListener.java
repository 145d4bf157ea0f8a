/*
 * Opens PrivacyAgreementActivity from the login screen, with the flag isUserAgreement set to true,
 * when the link is clicked.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class UserAgreementClickListener extends DebouncedClickListener {
    final LoginActivity activity;

    UserAgreementClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivacyAgreementActivity.class);
        intent.putExtra("isUserAgreement", true);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {

    }
}
