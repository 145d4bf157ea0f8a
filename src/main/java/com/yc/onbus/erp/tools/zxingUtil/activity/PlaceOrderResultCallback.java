/*
 * Receives the message, state and data of a ScanClient request and wraps them in a
 * PlaceOrderResultDialogRunnable posted with runOnUiThread, so dialog work runs on the UI thread
 * whichever thread calls onResult. Its scanClient is read by CancelLoginClickListener to close the
 * client.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.client.ScanClient;

/**
 * 录单结果回调
 */
class PlaceOrderResultCallback implements ScanClient.ScanAlertDialogListener {
    final CaptureActivityPlaceOrder activity;
    final ScanClient scanClient;
    final String qrCode;

    PlaceOrderResultCallback(CaptureActivityPlaceOrder activity, ScanClient scanClient, String qrCode) {
        this.activity = activity;
        this.scanClient = scanClient;
        this.qrCode = qrCode;
    }

    @Override
    public void onResult(String message, int state, String data) {
        activity.runOnUiThread(new PlaceOrderResultDialogRunnable(this, state, data, message));
    }
}
