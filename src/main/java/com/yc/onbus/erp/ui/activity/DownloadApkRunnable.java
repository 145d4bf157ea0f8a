/*
 * Copies an APK from the app's assets into an onBus_file folder under external storage, then posts
 * InstallApkRunnable to the UI thread with the copied file's Uri. If the copy yields no Uri,
 * nothing further happens.
 */
package com.yc.onbus.erp.ui.activity;

import android.net.Uri;
import android.os.Environment;

import com.yc.onbus.erp.tools.FileUtils;

import java.io.File;

class DownloadApkRunnable implements Runnable {
    final DocActivity activity;
    final boolean flag;

    DownloadApkRunnable(DocActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public void run() {
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "onBus_file");

        Uri apkUri = FileUtils.copyAssetFile(this.activity, "Printershare_12_6_1.apk", directory.getAbsolutePath());
        if (apkUri == null) {
        } else {
            this.activity.runOnUiThread(new InstallApkRunnable(this, apkUri));
        }
    }
}
