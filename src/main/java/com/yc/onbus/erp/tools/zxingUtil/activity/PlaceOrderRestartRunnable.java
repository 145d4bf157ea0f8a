/*
 * Runnable that calls dismissLoading on the activity and catches any exception, printing it so
 * nothing propagates to the thread that runs it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * 调用 dismissLoading 的 Runnable
 */
class PlaceOrderRestartRunnable implements Runnable {
    final CaptureActivityPlaceOrder activity;

    PlaceOrderRestartRunnable(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
