/*
 * Opens a text dialog, and the trimmed text confirmed there goes to submitQrCode of the order
 * scanner.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * "Input" of the order scanner: a code typed in a dialog is handled like a scanned one.
 */
class ScanInputClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    ScanInputClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new EditText is built on each tap, so earlier input is never carried over.
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("请输入条码/二维码内容");
        new AlertDialog.Builder(activity)
                .setTitle("手动输入")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Trimming makes an entry of only spaces count as empty, so it is rejected
                    // with a toast and not submitted.
                    String code = input.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show("请输入条码/二维码内容");
                        return;
                    }
                    activity.submitQrCode(code);
                })
                .show();
    }
}
