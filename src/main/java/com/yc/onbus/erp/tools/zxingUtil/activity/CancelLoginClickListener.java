package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

import com.yc.onbus.erp.client.ScanClient;

/**
 * 取消登录按钮监听器
 */
class CancelLoginClickListener implements DialogInterface.OnClickListener {
    final PlaceOrderResultDialogRunnable holder;

    CancelLoginClickListener(PlaceOrderResultDialogRunnable holder) {
        this.holder = holder;
    }

    /**
     * Cancels the login. close is called only when client is non-null, and captureHandler is cleared
     * before onResume is called again to restart scanning.
     */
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
