/*
 * Glide loads each picture that PictureSelector asks for. create and createEngine both return a
 * new instance, which holds no state. Folder and grid thumbnails are center-cropped, while full
 * pictures keep Glide's default scaling.
 */
package com.yc.onbus.erp.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image loader PictureSelector shows pictures with, backed by Glide.
 */
public class MediaConfig implements ImageEngine {

    public static MediaConfig create() {
        return new MediaConfig();
    }

    public static MediaConfig createEngine() {
        return create();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the context's lifecycle.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Long pictures are shown in the plain ImageView too; the callback is not used.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap decodes the folder cover as a still bitmap, so an animated GIF cover shows only
        // its first frame.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
