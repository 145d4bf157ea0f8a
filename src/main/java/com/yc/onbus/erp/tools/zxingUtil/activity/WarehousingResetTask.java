/*
 * Returns the warehousing screen to scanning by clearing its capture handler before calling
 * onResume.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

class WarehousingResetTask implements Runnable {

    final CaptureActivityExWarehousing activity;

    WarehousingResetTask(CaptureActivityExWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.captureHandler = null;
        activity.onResume();
    }
}
