/*
 * Sets the activity's captureHandler to null and then calls onResume, so scanning resumes with the
 * handler already cleared.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * 恢复扫描Runnable
 */
class WarehousingResumeRunnable implements Runnable {
    final CaptureActivityWarehousing activity;

    WarehousingResumeRunnable(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.captureHandler = null;
        activity.onResume();
    }
}
