package com.yc.onbus.erp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Runs on the UI thread once the print plug-in's installer is copied: starts the system installer
 * with it.
 */
class InstallApkRunnable implements Runnable {
    final DownloadApkRunnable task;
    final Uri apkUri;

    InstallApkRunnable(DownloadApkRunnable task, Uri apkUri) {
        this.task = task;
        this.apkUri = apkUri;
    }

    @Override
    public void run() {
        DocActivity activity = task.activity;
        Uri uri = apkUri;
        // Only file uris with a path are converted; other schemes pass through unchanged.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            uri = activity.shareUri(new File(uri.getPath()));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Set before startActivity and reset in the catch if the installer cannot be opened.
        activity.printAfterInstall = task.flag;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.printAfterInstall = false;
            activity.showMessage("无法安装打印插件");
        }
    }
}
