/*
 * Per-image Luban compression listener for a batch upload from BillFormFragment. Every image
 * increments the shared fileIndex, whether it was compressed or failed. Successes add the output
 * file to attachedFiles. When the count reaches totalCount, the loader is hidden and the collected
 * files are uploaded as images.
 */
package com.yc.onbus.erp.ui.activity.windows;

import java.io.File;

import com.yc.onbus.erp.tools.ToastUtils;

import top.zibin.luban.OnCompressListener;

// 图片压缩

class ImageCompressCallback implements OnCompressListener {
    final BillFormFragment owner;
       final int position;
       final int totalCount;

    ImageCompressCallback(BillFormFragment owner, int position, int totalCount) {
        this.owner = owner;
        this.position = position;
        this.totalCount = totalCount;
    }

    @Override
    public void onError(int sourceIndex, Throwable e) {
        try {
            ToastUtils.show("图片处理失败，请重试");
            // A failed image still counts toward totalCount so the batch can reach the upload; its
            // file is simply left out.
            owner.fileIndex++;
            if (owner.fileIndex == totalCount) {
                owner.hideLoading();
                owner.uploadFiles(owner.attachedFiles, true, "img");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            // Only the listener for position 0 shows the progress message, so a batch shows it
            // once.
            if (position == 0) {
                owner.showProgress("处理图片中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int sourceIndex, File file) {
        try {
            owner.fileIndex++;
            owner.attachedFiles.add(file);
            if (owner.fileIndex == totalCount) {
                owner.hideLoading();
                owner.uploadFiles(owner.attachedFiles, true, "img");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
