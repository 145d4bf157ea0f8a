/*
 * A Runnable, meant to be posted later, that clears captureHandler on the payment-code activity
 * and then calls its onResume.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

class ResetCaptureRunnable implements Runnable {

    final CaptureActivityPaymentCode activity;

    ResetCaptureRunnable(CaptureActivityPaymentCode captureActivityPaymentCode) {
        super();
        activity = captureActivityPaymentCode;
    }

    @Override
    public void run() {
        activity.captureHandler = null;
        activity.onResume();
    }
}
