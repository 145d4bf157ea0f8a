/*
 * Confirm handler for a QR login prompt, reached through a PlaceOrderResultDialogRunnable: it
 * shows a loading indicator and then sends the owner's qrCode with the stored token as JSON over
 * the owner's scan client.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.tools.SpUtils;

class ScanQrLoginConfirmListener implements DialogInterface.OnClickListener {
    final PlaceOrderResultDialogRunnable holder;

    ScanQrLoginConfirmListener(PlaceOrderResultDialogRunnable holder) {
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
        // An empty stored token ends the click before the loading indicator appears, so nothing is
        // left spinning.
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        object.addProperty("token", userToken);
        String params = object.toString();

        holder.owner.activity.showLoading("登录中，请稍后...", false);

        holder.owner.scanClient.send(params);
    }
}
