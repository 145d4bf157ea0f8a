package com.yc.onbus.erp.ui.activity;

/**
 * Runs on the UI thread once the X5 (TBS) install call has returned: closes the loading message.
 */
class TbsInstallEndRunnable implements Runnable {
    final TbsInstallTask task;

    TbsInstallEndRunnable(TbsInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.dismissProgress();
    }
}
