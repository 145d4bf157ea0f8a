/*
 * A recognised finger hands control to onFingerprintAccepted, which leaves the page. A mismatch or
 * a system error only changes tipText, so the page stays open.
 */
package com.yc.onbus.erp.ui.activity;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Result of the fingerprint check of FingerprintLoginActivity.
 */
class FingerprintAuthCallback extends FingerprintManagerCompat.AuthenticationCallback {
    final FingerprintLoginActivity activity;

    FingerprintAuthCallback(FingerprintLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        activity.onFingerprintAccepted();
    }

    @Override
    public void onAuthenticationFailed() {
        // The finger was read but did not match, and the sensor keeps listening.
        activity.tipText.setText("指纹不匹配，请重试");
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // The system's error text is shown unchanged.
        activity.tipText.setText(errString);
    }
}
