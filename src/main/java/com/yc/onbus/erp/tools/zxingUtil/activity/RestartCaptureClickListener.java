/*
 * A dialog button handler that calls restartPreview on the payment-code activity. The which
 * argument is ignored, so every button behaves the same.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class RestartCaptureClickListener implements DialogInterface.OnClickListener {

    final CaptureActivityPaymentCode activity;

    RestartCaptureClickListener(CaptureActivityPaymentCode captureActivityPaymentCode) {
        super();
        activity = captureActivityPaymentCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.restartPreview();
    }
}
