/*
 * Runnable that hides the progress indicator on EmpowerAccessActivity; any exception thrown by
 * dismissProgress is printed and not passed on.
 */
package com.yc.onbus.erp.ui.activity.link;

/**
 @describe 弹窗取消任务
 */
class EmpowerAccessDismissTask implements Runnable {
    final EmpowerAccessActivity activity;

    EmpowerAccessDismissTask(EmpowerAccessActivity activity) {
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
