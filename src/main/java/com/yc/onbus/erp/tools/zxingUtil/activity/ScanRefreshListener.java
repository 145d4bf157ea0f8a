/*
 * Scan client callback that dismisses the scan activity's progress dialog when the client reports
 * that progress should be hidden.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.client.ScanClient;

class ScanRefreshListener implements ScanClient.ScanHideProgressListener {
    final CaptureActivityScan activity;

    ScanRefreshListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.dismissProgress();
    }
}
