/*
 * Positive-button handler for the login-success dialog built by PlaceOrderResultDialogRunnable; a
 * click finishes the activity reached through holder.owner, ignoring both arguments.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

/**
 * 完成确认按钮监听器
 */
class FinishOnConfirmListener implements DialogInterface.OnClickListener {
    final PlaceOrderResultDialogRunnable holder;

    FinishOnConfirmListener(PlaceOrderResultDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.finish();
    }
}
