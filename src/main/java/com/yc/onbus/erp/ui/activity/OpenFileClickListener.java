package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OpenFileClickListener extends DebouncedClickListener {
    final DocActivity activity;

    OpenFileClickListener(DocActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        if (this.activity.docFile == null) {
            this.activity.showMessage("文件尚未加载成功，请重试");
            return;
        }

        try {
            // Ask the media scanner to index the file so it shows up in the gallery
            Uri fileUri = Uri.fromFile(this.activity.docFile);
            // Only a broadcast is sent, so docFile must already be a file on disk for it to be
            // indexed.
            this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
            this.activity.showMessage("已成功下载到相册");
        } catch (Exception e) {
            this.activity.showMessage("下载出错：" + e.toString());
        }

    }

    @Override
    protected void onReset() {
    }
}
