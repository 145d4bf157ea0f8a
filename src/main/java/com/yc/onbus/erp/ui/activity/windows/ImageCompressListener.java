/*
 * One listener per photo compressed for FormType497DetailActivity. Every callback, success or
 * failure, increments the activity's shared photoCount. The callback that brings it to total
 * dismisses progress and uploads photoFiles. Only index 0 shows the processing message, so a batch
 * shows it once.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.tools.ToastUtils;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Collects compressed photos of FormType497DetailActivity and uploads them when all are done.
 */
class ImageCompressListener implements OnCompressListener {
    final FormType497DetailActivity activity;
    final int index;
    /**
     * Number of photos in the batch; photoCount and photoFiles are shared by all listeners, so
     * they must start empty for the count to meet this value.
     */
    final int total;

    ImageCompressListener(FormType497DetailActivity activity, int index, int total) {
        this.activity = activity;
        this.index = index;
        this.total = total;
    }

    @Override
    public void onStart() {
        try {
            if(index == 0) {
                activity.showMessageNoDismiss("处理图片中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int sourceIndex, File file) {
        try {
            activity.photoCount++;
            activity.photoFiles.add(file);
            // With total 3 and one failure, photoFiles ends with two files, and the upload starts
            // on the third callback.
            if(activity.photoCount == total) {
                //已压缩完成，开始上传
                activity.dismissProgress();
                activity.uploadImages(activity.photoFiles, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int sourceIndex, Throwable e) {
        try {
            ToastUtils.show("图片处理失败，请重试");
            // A failure still counts toward total so the batch can finish; the failed file is
            // simply not added.
            activity.photoCount++;
            if(activity.photoCount == total) {
                //已压缩完成，开始上传
                activity.dismissProgress();
                activity.uploadImages(activity.photoFiles, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
