/*
 * Lets the user type a barcode in a dialog and hands it to the warehousing screen's handleDecode
 * wrapped in a zxing Result, so typed codes take the same path as decoded ones.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * "Manual input": a code typed in a dialog is collected like a scanned one.
 */
class WarehousingManualInputListener implements View.OnClickListener {
    final CaptureActivityWarehousing activity;

    WarehousingManualInputListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setHint("请输入条码");
        new AlertDialog.Builder(activity)
                .setTitle("手动输入")
                .setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The text is trimmed, so input made only of spaces counts as empty.
                    String code = input.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtils.show("请输入条码");
                        return;
                    }
                    // The Result has no raw bytes or result points and is labelled CODE_128
                    // whatever was typed. The second argument is null because there is no captured
                    // image.
                    activity.handleDecode(new Result(code, null, null, BarcodeFormat.CODE_128), null);
                })
                .show();
    }
}
