/*
 * Runnable that decodes a QR code from an image URI for the capture activity and dismisses its
 * progress dialog; on success it returns the text to the caller under the qr_scan_result extra
 * with RESULT_OK before finishing.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.Result;

class QrDecodeTask implements Runnable {
    final CaptureActivity activity;
    final Uri uri;

    QrDecodeTask(CaptureActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        Result result = activity.decodeQrFromUri(uri);
        activity.progressDialog.dismiss();
        if (result != null) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("qr_scan_result", result.getText());
            resultIntent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        } else {
            // On a null result the activity stays open after the toast, so another image or scan
            // can be tried.
            Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
        }
    }
}
