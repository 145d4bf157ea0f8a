/*
 * Handles the choice in PhotoActivity's dialog: only the first option, index 0, saves the image,
 * and any other choice does nothing.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.DialogInterface;

/**
 * 弹窗选项监听
 */
class PhotoDialogClickListener implements DialogInterface.OnClickListener {
    final PhotoActivity activity;

    PhotoDialogClickListener(PhotoActivity photoActivity) {
        this.activity = photoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.saveImage();
        }
    }
}
