package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.client.ScanClient;

/**
 * 录单结果回调
 */
class PlaceOrderResultCallback implements ScanClient.ScanAlertDialogListener {
    final CaptureActivityPlaceOrder activity;
    final ScanClient client;
    final String token;

    PlaceOrderResultCallback(CaptureActivityPlaceOrder activity, ScanClient client, String token) {
        this.activity = activity;
        this.client = client;
        this.token = token;
    }

    /**
     * The client's result is posted with runOnUiThread because the runnable builds and shows
     * dialogs.
     */
    @Override
    public void onResult(String message, int state, String data) {
        activity.runOnUiThread(new PlaceOrderResultDialogRunnable(this, state, data, message));
    }
}
