/*
 * Opens an image or file picker for the current field, limiting the selection to one item when
 * scrollOffset is 1; the two are distinguished by request codes 3002 and 3001.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.content.Intent;

import com.yc.onbus.erp.tools.MediaConfig;
import com.yc.onbus.erp.tools.filepicker.FilePickerActivity;
import com.yc.onbus.erp.tools.filepicker.FilePickerManager;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;

/**
 * 图片/文件选择对话框回调：选择图片时打开图片选择器；选择文件时打开 FilePickerActivity。
 */
class ImagePickerOptionListener implements LoadingDialog.PickerCallback {
    final FormTypeDetailActivity activity;
    ImagePickerOptionListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void openPictureSelector() {
        int count = 99;
        // scrollOffset 1 allows a single image; any other value allows up to 99.
        if (activity.scrollOffset == 1) {
            count = 1;
        } else {
            count = 99;
        }
        com.luck.picture.lib.PictureSelector.create(activity)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()
                ).imageEngine(MediaConfig.create())
                .maxSelectNum(count).forResult(3002);
    }

    @Override
    public void openFilePicker() {
        // For files the limits are 1 and 5, set on the shared FilePickerManager instance before
        // the picker starts.
        if (activity.scrollOffset == 1) {
            FilePickerManager.getInstance().setMaxCount(1);
        } else {
            FilePickerManager.getInstance().setMaxCount(5);
        }
        Intent intent = new Intent(activity, FilePickerActivity.class);
        activity.startActivityForResult(intent, 3001);
    }
}
