/*
 * Starts a fingerprint check on Android M (API 23) and later, but only when the helper's
 * fingerprint state is not -1 and the activity has not already checked.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Context;
import android.os.Build;

/**
 * 指纹设置-检查指纹
 */
class FingerprintCheckRunnable implements Runnable {

    final FingerprintSettingActivity activity;

    FingerprintCheckRunnable(FingerprintSettingActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.fingerprintHelper.getFingerprintState((Context) activity) != -1) {
            if (!activity.isFingerprintChecked) {
                activity.checkFingerprint();
            }
        }
    }
}
