/*
 * Scan client callback that hides the place-order activity's loading indicator when the client
 * asks for its progress display to end.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.client.ScanClient;

class PlaceOrderRefreshListener implements ScanClient.ScanHideProgressListener {
    final CaptureActivityPlaceOrder activity;
    PlaceOrderRefreshListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.dismissLoading();
    }
}
