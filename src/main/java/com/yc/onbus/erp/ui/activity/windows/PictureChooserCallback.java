/*
 * Picker callbacks for a form fragment: one opens the image gallery, the other the file picker
 * activity. In display mode 1 each allows one item, and otherwise up to 99 images or 5 files. The
 * gallery is started from the fragment's activity with request code 3002, and the file picker from
 * the fragment with request code 3001.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.yc.onbus.erp.tools.MediaConfig;
import com.yc.onbus.erp.tools.filepicker.FilePickerActivity;
import com.yc.onbus.erp.tools.filepicker.FilePickerManager;
import com.yc.onbus.erp.ui.dialog.LoadingDialog;

class PictureChooserCallback implements LoadingDialog.PickerCallback {
    final BillFormFragment fragment;
    PictureChooserCallback(BillFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openPictureSelector() {
        int maxNum = 99;
        if (fragment.displayMode == 1) {
            maxNum = 1;
        }
        PictureSelector.create(fragment.getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(MediaConfig.createEngine())
                .maxSelectNum(maxNum)
                .forResult(3002);
    }

    @Override
    public void openFilePicker() {
        // The limit is set on the instance returned by FilePickerManager.getInstance() before the
        // picker starts.
        if (fragment.displayMode == 1) {
            FilePickerManager.getInstance()
                    .setMaxCount(1);
        } else {
            FilePickerManager.getInstance()
                    .setMaxCount(5);
        }
        Intent intent = new Intent(fragment.getContext(), FilePickerActivity.class);
        fragment.startActivityForResult(intent, 3001);
    }
}
