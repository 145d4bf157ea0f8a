/*
 * Runnable that decodes a QR code from an image URI for the place-order screen and submits the
 * decoded text through submitQrCode.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;

class PlaceOrderQrDecodeTask implements Runnable {
    final CaptureActivityPlaceOrder activity;
    final Uri uri;

    PlaceOrderQrDecodeTask(CaptureActivityPlaceOrder activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            Result result = activity.decodeQrFromUri(uri);
            // Empty decoded text is dropped silently; only a null result shows the failure toast.
            if (result != null) {
                String barCode = result.getText();
                if (!TextUtils.isEmpty(barCode)) {
                    activity.submitQrCode(barCode);
                }
            } else {
                Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block hides the recognizing dialog whether decoding succeeded, failed or
            // threw.
            if (activity.recognizingDialog != null) {
                activity.recognizingDialog.dismiss();
            }
        }
    }
}
