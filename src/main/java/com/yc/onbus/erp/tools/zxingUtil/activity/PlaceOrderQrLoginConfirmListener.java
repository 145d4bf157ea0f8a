/*
 * Confirm handler for a QR login prompt: it builds a JSON payload from the owner's qrCode and the
 * stored token, shows a progress dialog, and then sends the payload through the owner's scan
 * client.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.SpUtils;

class PlaceOrderQrLoginConfirmListener implements DialogInterface.OnClickListener {
    final ScanResultDialogRunnable holder;

    PlaceOrderQrLoginConfirmListener(ScanResultDialogRunnable holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (holder.owner.scanClient == null) {
            return;
        }
        JsonObject object = new JsonObject();
        object.addProperty("qrCode", holder.owner.qrCode);
        String userToken = SpUtils.getString("app_setting", "key_token", "");
        // Without a stored token the click does nothing, and no request is sent and no progress
        // dialog is shown.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        object.addProperty("token", userToken);
        String params = object.toString();

        holder.owner.activity.showProgress("登录中，请稍后...", false);

        holder.owner.scanClient.send(params);
    }
}
