/*
 * Dialog button handler that ends a scan session: it closes the owner's scan client when one
 * exists, clears the activity's capture handler, and then calls onResume directly.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

import com.yc.onbus.erp.client.ScanClient;

class ScanResumeListener implements DialogInterface.OnClickListener {
    final ScanResultDialogRunnable holder;

    ScanResumeListener(ScanResultDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScanClient client = holder.owner.scanClient;
        if (client != null) {
            client.close();
        }
        holder.owner.activity.captureHandler = null;
        holder.owner.activity.onResume();
    }
}
