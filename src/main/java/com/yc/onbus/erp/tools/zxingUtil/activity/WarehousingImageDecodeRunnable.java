/*
 * Decodes a barcode from an image Uri and adds its text to the activity's scanned list, skipping
 * duplicates, then refreshes the adapter; the progress dialog is dismissed whatever happens.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * 识别图片中的条码并加入已扫描列表
 */
class WarehousingImageDecodeRunnable implements Runnable {
    final CaptureActivityWarehousing activity;
    final Uri uri;

    WarehousingImageDecodeRunnable(CaptureActivityWarehousing activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        try {
            Result result = activity.decodeQrCode(uri);
            // A null result means nothing was recognized; an empty text is ignored without any
            // message.
            if (result == null) {
                Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
            } else {
                String code = result.getText();
                if (!TextUtils.isEmpty(code)) {
                    // The list is created lazily, so the first decoded image works even if none
                    // was set up before.
                    if (activity.scannedCodes == null) {
                        activity.scannedCodes = new ArrayList<>();
                    }
                    // Duplicates are found with contains, an equality scan over the list; a repeat
                    // only shows a toast and leaves the list as it is.
                    if (!activity.scannedCodes.contains(code)) {
                        activity.scannedCodes.add(code);
                        if (activity.adapter != null) {
                            activity.adapter.setData(activity.scannedCodes);
                        }
                    } else {
                        ToastUtils.show("重复扫描!");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so the dialog closes after success, failure or an exception.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
