package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The privacy policy link in the privacy dialog of the start page: opens PrivacyAgreementActivity
 * without extras, which shows the privacy policy.
 */
class PrivacyPolicyLinkSpan extends ClickableSpan {
    final StartPageActivity activity;

    PrivacyPolicyLinkSpan(StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(activity, PrivacyAgreementActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour comes from the ForegroundColorSpan set beside this span; no underline.
        ds.setUnderlineText(false);
    }
}
