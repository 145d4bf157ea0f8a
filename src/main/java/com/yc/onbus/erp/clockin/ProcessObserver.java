package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Compression of the clock-in photo of ClockInFragment. The compressed file is uploaded; a
 * failure only tells the user to pick the photo again.
 */
class ProcessObserver implements OnCompressListener {
    final ClockInFragment fragment;

    ProcessObserver(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showProgress("处理图片中...");
    }

    @Override
    public void onSuccess(int index, File file) {
        fragment.dismissProgress();
        fragment.uploadPhoto(file);
    }

    @Override
    public void onError(int index, Throwable e) {
        fragment.dismissProgress();
        ToastUtils.show("图片处理失败，请重试");
    }
}
