/*
 * Takes the message, state and data of a ScanClient request and posts a ScanResultDialogRunnable
 * through runOnUiThread, so the result dialog is built on the UI thread whichever thread delivers
 * onResult. It keeps the client and scanned qrCode for later listeners.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.client.ScanClient;

/**
 * 扫码结果回调 - 切换到UI线程处理结果。
 */
class ScanResultCallback implements ScanClient.ScanAlertDialogListener {
    final CaptureActivityScan activity;
    final ScanClient scanClient;
    final String qrCode;

    ScanResultCallback(CaptureActivityScan activity, ScanClient scanClient, String qrCode) {
        this.activity = activity;
        this.scanClient = scanClient;
        this.qrCode = qrCode;
    }

    @Override
    public void onResult(String message, int state, String data) {
        activity.runOnUiThread(new ScanResultDialogRunnable(this, state, data, message));
    }
}
