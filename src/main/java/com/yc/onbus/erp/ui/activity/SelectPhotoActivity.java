package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.walkermanx.photopicker.PhotoPicker;

import java.util.ArrayList;

/**
 * Adds photos to a picture list (clock-in remark and outdoor note). It opens the photo picker and
 * answers with the photos given in selected_pics followed by the newly picked ones, at most
 * SELECT_MAX in all, under SELECTED_PHOTOS (RESULT_OK). Leaving the picker without a pick returns
 * RESULT_CANCELED and leaves the caller's list as it is.
 */
public class SelectPhotoActivity extends Activity {

    private ArrayList<String> selected;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selected = getIntent().getStringArrayListExtra("selected_pics");
        if (selected == null) {
            selected = new ArrayList<>();
        }
        maxCount = getIntent().getIntExtra("SELECT_MAX", 3);
        if (savedInstanceState == null) {
            PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
            builder.setOpenCamera(false);
            builder.setPreviewEnabled(getIntent().getIntExtra("PREVIEW_MODE", 0) == 1);
            startActivityForResult(builder.getIntent(this), PhotoPicker.REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PhotoPicker.REQUEST_CODE) {
            return;
        }
        ArrayList<String> picked = data == null ? null : data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        if (resultCode != RESULT_OK || picked == null || picked.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> result = new ArrayList<>(selected);
        for (String path : picked) {
            if (result.size() >= maxCount) {
                break;
            }
            if (path != null && !result.contains(path)) {
                result.add(path);
            }
        }
        Intent answer = new Intent();
        answer.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, result);
        setResult(RESULT_OK, answer);
        finish();
    }
}
