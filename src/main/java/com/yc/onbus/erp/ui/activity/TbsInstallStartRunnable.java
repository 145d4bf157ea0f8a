package com.yc.onbus.erp.ui.activity;

/**
 * Runs on the UI thread before the X5 (TBS) document core is installed: shows a loading message
 * that stays until TbsInstallEndRunnable closes it.
 */
class TbsInstallStartRunnable implements Runnable {
    final TbsInstallTask task;

    TbsInstallStartRunnable(TbsInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showMessageNoDismiss("正在加载文档组件...");
    }
}
