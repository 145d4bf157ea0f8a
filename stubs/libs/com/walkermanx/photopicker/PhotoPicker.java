/*
 * Stand-in for PhotoPicker of the walkermanx PhotoPicker fork (com.walkermanx.photopicker), which
 * no package registry serves. Written from the app's calls (ClockInFragment,
 * OutdoorClockInFragment, UpdateClockInActivity): builder() gives a PhotoPickerBuilder whose
 * start(Activity) opens PhotoPickerActivity for request code 233; the chosen photos come back in
 * the result extra "SELECTED_PHOTOS" (ArrayList<String> of file paths), as the app reads them.
 * The builder's colour and size settings are kept for the picker screen; this stand-in's screen
 * has no toolbar, so it does not draw them.
 */
package com.walkermanx.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    static final String EXTRA_OPEN_CAMERA = "OPEN_CAMERA";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private boolean openCamera;
        private boolean previewEnabled = true;
        private int toolbarColorRes;
        private int statusBarColorRes;
        private int toolbarWidgetColorRes;
        private int checkSizeRes;

        /** true: the picker goes straight to the camera; false: it lets the user choose an image. */
        public PhotoPickerBuilder setOpenCamera(boolean openCamera) {
            this.openCamera = openCamera;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        /** Colour resources of the picker's toolbar, status bar and toolbar text/icons. */
        public PhotoPickerBuilder setToolbarColor(int toolbarColorRes, int statusBarColorRes, int toolbarWidgetColorRes) {
            this.toolbarColorRes = toolbarColorRes;
            this.statusBarColorRes = statusBarColorRes;
            this.toolbarWidgetColorRes = toolbarWidgetColorRes;
            return this;
        }

        /** Dimension resource of the picker's check (apply) mark. */
        public PhotoPickerBuilder setCheckSize(int dimenRes) {
            this.checkSizeRes = dimenRes;
            return this;
        }

        public Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_OPEN_CAMERA, openCamera);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CODE);
        }
    }
}
