/*
 * Decodes a QR code from an image Uri for the warehousing screen and submits its text as a new
 * serial number, unless the activity's serialNumberList already holds it. A failed decode shows a
 * toast, empty text is ignored, and a duplicate opens a dialog naming the matching serial. The
 * loading dialog is dismissed on every outcome.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;
import com.yc.onbus.erp.bean.SerialNumberBean;

import java.util.ArrayList;

class WarehousingDecodeTask implements Runnable {

    final CaptureActivityExWarehousing activity;
    final Uri uri;

    WarehousingDecodeTask(CaptureActivityExWarehousing activity, Uri uri) {

        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {

        try {

            Result result = activity.decodeQrFromUri(uri);
            if (result == null) {
                Toast.makeText(activity, "识别失败", Toast.LENGTH_SHORT).show();
                return;
            }

            final String resultText = result.getText();
            if (TextUtils.isEmpty(resultText)) {
                return;
            }

            // Creates the list on first use so the duplicate check has something to scan; this
            // task itself only reads it.
            if (activity.serialNumberList == null) {
                activity.serialNumberList = new ArrayList<>();
            }

            boolean isRepeat = false; //是否重复的序列号
            String repeatSerialNumber = ""; //重复的序列号

            if (activity.serialNumberList.size() > 0) {
                for (SerialNumberBean bean : activity.serialNumberList) {

                    if (bean == null) {
                        continue;
                    }

                    String serial = bean.getSerialNumber();
                    if (TextUtils.isEmpty(serial)) {
                        continue;
                    }

                    // The comparison ignores case, so a scan of "ab12" counts as a repeat of a
                    // stored "AB12", and the stored form is the one the dialog reports.
                    if (serial.equalsIgnoreCase(resultText)) {

                        isRepeat = true;
                        repeatSerialNumber = serial;
                        break;
                    }
                }
            }

            if (!isRepeat) {
                activity.submitSerialNumber(resultText);
                return;
            }

            String title = "重复扫描商品！重复序列号：" + repeatSerialNumber;
            // The dialog listener is given this task, and with it the activity and the Uri.
            activity.showCommonDialog(title, false, new DuplicateSerialDialogListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        }
    }
}
