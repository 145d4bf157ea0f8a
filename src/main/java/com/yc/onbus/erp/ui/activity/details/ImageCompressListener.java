/*
 * Collects the results of compressing a batch of images: each result, success or failure,
 * increments the activity's shared fileIndex, and once it equals total the collected selectedFiles
 * are uploaded as "img".
 */
package com.yc.onbus.erp.ui.activity.details;

import java.io.File;

import top.zibin.luban.OnCompressListener;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 图片压缩结果回调：将压缩后的文件加入待上传列表，并在最后一张完成后统一开始上传。
 */
class ImageCompressListener implements OnCompressListener {
    final FormTypeDetailActivity activity;
    /**
     * Only mode 0 shows the processing message in onStart.
     */
    final int mode;
    final int total;
    ImageCompressListener(FormTypeDetailActivity a, int mode, int total) {
        this.activity = a;
        this.mode = mode;
        this.total = total;
    }
    @Override
    public void onError(int sourceIndex, Throwable e) {
        try {
            ToastUtils.show("图片处理失败，请重试");
            // Failures count toward total so the batch can still finish; the failed image is just
            // left out.
            activity.fileIndex++;
            // The upload fires when the counter equals total, so fileIndex must start the batch at
            // 0 for it to fire after exactly total results; e.g. with total 3 and one failure, it
            // fires on the third result with two files.
            if (activity.fileIndex == total) {
                activity.dismissProgress();
                activity.uploadFiles(activity.selectedFiles, true, "img");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        try {
            if (mode == 0) {
                activity.showMessageNoDismiss("处理图片中...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int sourceIndex, File file) {
        try {
            activity.fileIndex++;
            activity.selectedFiles.add(file);
            if (activity.fileIndex == total) {
                activity.dismissProgress();
                activity.uploadFiles(activity.selectedFiles, true, "img");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
