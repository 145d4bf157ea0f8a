/*
 * Dialog click handler that deletes the current photo on the pager activity only when which is 0;
 * any other value does nothing.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.DialogInterface;

 class PhotoDeleteConfirmListener implements DialogInterface.OnClickListener {

    PhotoDeleteConfirmListener(PhotoPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.activity.deletePhoto();
        }
    }

    final PhotoPagerActivity activity;

}
