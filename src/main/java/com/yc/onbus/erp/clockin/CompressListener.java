package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Compression of one note photo of OutdoorClockInFragment. index is the photo's place in the
 * batch and total the batch size; when every photo of the batch is done (failures count too) the
 * compressed files are uploaded.
 */
class CompressListener implements OnCompressListener {
    final OutdoorClockInFragment fragment;
    final int index;
    final int total;

    CompressListener(OutdoorClockInFragment fragment, int index, int total) {
        this.fragment = fragment;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onStart() {
        if (index == 0) {
            fragment.uploadIndex = 0;
            fragment.showProgress("处理图片中...");
        }
    }

    @Override
    public void onSuccess(int sourceIndex, File file) {
        if (fragment.compressedFiles == null) {
            fragment.compressedFiles = new java.util.ArrayList<>();
        }
        fragment.compressedFiles.add(file);
        done();
    }

    @Override
    public void onError(int sourceIndex, Throwable e) {
        ToastUtils.show("图片处理失败，请重试");
        done();
    }

    private void done() {
        fragment.uploadIndex++;
        if (fragment.uploadIndex >= total) {
            fragment.uploadIndex = 0;
            fragment.dismissProgress();
            fragment.uploadPhotos(fragment.compressedFiles);
        }
    }
}
