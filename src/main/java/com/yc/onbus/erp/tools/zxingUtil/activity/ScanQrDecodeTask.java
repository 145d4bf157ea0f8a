/*
 * Runnable that decodes a QR code from an image URI for the scan activity and hands non-empty text
 * to processQrCode.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;

class ScanQrDecodeTask implements Runnable {
    final CaptureActivityScan activity;
    final Uri uri;

    ScanQrDecodeTask(CaptureActivityScan activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            Result result = activity.decodeQrFromUri(uri);
            // A null result shows the failure toast, while empty text is dropped without feedback.
            if (result != null) {
                String barCode = result.getText();
                if (!TextUtils.isEmpty(barCode)) {
                    activity.processQrCode(barCode);
                }
            } else {
                Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the progress dialog is hidden after success, failure or an
            // exception.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
