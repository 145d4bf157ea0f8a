/*
 * Receives the result of Luban compression for the update photo. onStart shows a progress message
 * that does not close by itself, and both results dismiss it first. Success hands the compressed
 * file to uploadPhoto, while failure shows a retry toast and uploads nothing. The index argument
 * is ignored.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Compression of the update photo of UpdateClockInActivity; the compressed file is uploaded.
 */
class CompressListener implements OnCompressListener {
    final UpdateClockInActivity activity;

    CompressListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showMessageNoDismiss("处理图片中...");
    }

    @Override
    public void onSuccess(int index, File file) {
        activity.dismissProgress();
        activity.uploadPhoto(file);
    }

    @Override
    public void onError(int index, Throwable e) {
        activity.dismissProgress();
        ToastUtils.show("图片处理失败，请重试");
    }
}
