/*
 * Turns one scan result into a UI-thread dialog: state 0 with data "1" offers confirm-login and
 * cancel-login buttons, data "2" reports login success, and state -1 shows the server message
 * through showAlertDialog with a retry listener.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * 扫码结果弹框 - 主要是确认登录和登录成功等会进行弹框可以选择
 */
class ScanResultDialogRunnable implements Runnable {
    final ScanResultCallback owner;
    final int state;
    final String data;
    final String message;

    ScanResultDialogRunnable(ScanResultCallback owner, int state, String data, String message) {
        this.owner = owner;
        this.state = state;
        this.data = data;
        this.message = message;
    }

    @Override
    public void run() {
        // States other than 0 and -1 match neither branch, so no dialog appears.
        if (state == 0) {
            // Null or empty data is reported and the method returns, which keeps the data.equals
            // calls below from running on null.
            if (TextUtils.isEmpty(data)) {
                owner.activity.showMessage("处理失败：状态码state为0，data值为空！", false);
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
            builder.setTitle("提示");

            if (data.equals("1")) {
                builder.setMessage("扫码成功！");
                builder.setPositiveButton("确定登录", new PlaceOrderQrLoginConfirmListener(this));
                builder.setNegativeButton("取消登录", new ScanResumeListener(this));
            } else if (data.equals("2")) {
                builder.setMessage("登录成功！");
                builder.setPositiveButton("确定", new LoginDialogFinishListener(this));
            }

            // With cancelable false, back presses and outside taps do not close the dialog; only
            // its buttons do.
            builder.setCancelable(false);
            builder.create().show();
        } else if (state == -1) {
            owner.activity.showAlertDialog(message, false, new LoginErrorRetryListener(this));
        }
    }
}
