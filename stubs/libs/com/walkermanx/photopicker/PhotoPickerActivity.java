/*
 * Stand-in for the picker screen of the walkermanx PhotoPicker fork (com.walkermanx.photopicker),
 * which no package registry serves. It takes one photo, from the camera (OPEN_CAMERA) or from an
 * image the user chooses in another app, stores it as a JPEG file in the app's cache and returns
 * its path in the "SELECTED_PHOTOS" extra (RESULT_OK). When nothing was taken, or no app can take
 * or choose a photo, it returns RESULT_CANCELED. The app's manifest must declare this activity.
 */
package com.walkermanx.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CHOOSE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        boolean openCamera = getIntent().getBooleanExtra(PhotoPicker.EXTRA_OPEN_CAMERA, false);
        Intent intent;
        int request;
        if (openCamera) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            request = REQUEST_CAMERA;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            request = REQUEST_CHOOSE;
        }
        try {
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                if (requestCode == REQUEST_CAMERA) {
                    Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
                    if (bitmap instanceof Bitmap) {
                        path = save((Bitmap) bitmap);
                    }
                } else if (requestCode == REQUEST_CHOOSE && data.getData() != null) {
                    path = copy(data.getData());
                }
            } catch (IOException e) {
                path = null;
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(path);
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        }
        finish();
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private String save(Bitmap bitmap) throws IOException {
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private String copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
