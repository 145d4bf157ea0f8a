/*
 * Decodes a QR code from an image Uri through the payment activity's decodeQrCode and shows a
 * "识别失败" toast when nothing is found. The finally block dismisses the activity's progress dialog
 * whenever one exists, including when decoding throws.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;

class PaymentCodeDecodeRunnable implements Runnable {

    final CaptureActivityPaymentCode activity;
    final Uri uri;

    PaymentCodeDecodeRunnable(CaptureActivityPaymentCode activity, Uri uri){
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            Result result = activity.decodeQrCode(uri);
            if (result != null) {
                // 识别出的内容在这里不做处理
                TextUtils.isEmpty(result.getText());
            } else {
                Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }

}
