/*
 * Clears captureHandler on the activity of the owning ExWarehousingSerialCallback, then calls
 * onResume so scanning resumes with that handler null.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

/**
 * 恢复扫描Runnable
 */
class ScanResumeRunnable implements Runnable {
    final ExWarehousingSerialCallback owner;

    ScanResumeRunnable(ExWarehousingSerialCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.captureHandler = null;
        owner.activity.onResume();
    }
}
