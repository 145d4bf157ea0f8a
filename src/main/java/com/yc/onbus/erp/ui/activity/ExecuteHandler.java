package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The user agreement link in the privacy dialog of the start page: opens PrivacyAgreementActivity
 * with isUserAgreement set to true.
 */
class ExecuteHandler extends ClickableSpan {
    final StartPageActivity activity;

    ExecuteHandler(StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivacyAgreementActivity.class);
        intent.putExtra("isUserAgreement", true);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour comes from the ForegroundColorSpan set beside this span; no underline.
        ds.setUnderlineText(false);
    }
}
