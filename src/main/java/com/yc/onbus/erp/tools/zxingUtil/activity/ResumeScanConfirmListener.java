/*
 * Confirm listener for the error dialog shown when state is -1: it clears captureHandler, calls
 * onResume to restart scanning, then dismisses the loading indicator, printing any exception
 * instead of throwing it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 恢复扫描确认监听器
 */
class ResumeScanConfirmListener implements CommonDialog.ConfirmListener {
    final PlaceOrderResultDialogRunnable holder;

    ResumeScanConfirmListener(PlaceOrderResultDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        try {
            holder.owner.activity.captureHandler = null;
            holder.owner.activity.onResume();
            holder.owner.activity.dismissLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
