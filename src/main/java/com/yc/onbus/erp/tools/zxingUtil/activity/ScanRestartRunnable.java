/*
 * Runnable that calls dismissProgress on the scan activity, catching and printing any exception so
 * none reaches its caller.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * 调用 dismissProgress 的 Runnable
 */
class ScanRestartRunnable implements Runnable {
    final CaptureActivityScan activity;

    ScanRestartRunnable(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
