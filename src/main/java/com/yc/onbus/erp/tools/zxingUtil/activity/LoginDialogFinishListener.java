/*
 * Dialog button handler that finishes the capture activity, which it reaches through the holding
 * ScanResultDialogRunnable and its owner.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class LoginDialogFinishListener implements DialogInterface.OnClickListener {
    final ScanResultDialogRunnable holder;

    LoginDialogFinishListener(ScanResultDialogRunnable holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.owner.activity.finish();
    }
}
