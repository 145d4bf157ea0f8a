/*
 * Retry handler for a login error dialog: it clears the capture handler, calls onResume again, and
 * then hides the progress dialog, printing any exception instead of letting it escape.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class LoginErrorRetryListener implements DialogInterface.OnClickListener {
    final ScanResultDialogRunnable holder;

    LoginErrorRetryListener(ScanResultDialogRunnable holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            holder.owner.activity.captureHandler = null;
            holder.owner.activity.onResume();

            holder.owner.activity.dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
