/*
 * Handles message 1, which FileInfoCallback posts with a bindTime. It loads the holder's picture
 * with Glide, skipping replies whose bindTime is not the newest value in holder.clickTimes.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.yc.onbus.erp.base.AppConfig;

class ImageLoadHandler extends Handler {
    final PictureViewHolder holder;

    ImageLoadHandler(PictureViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {

            Bundle data = msg.getData();
            // With no bundle, or with an empty clickTimes list, the check is skipped and the image
            // loads anyway.
            if (data != null) {
                long bTime = data.getLong("bindTime");
                if (holder.clickTimes != null && holder.clickTimes.size() > 0) {
                    long lastTime = holder.clickTimes.get(holder.clickTimes.size() - 1);
                    //bindTime 不是最新时请求的数据，则丢弃
                    if (lastTime != bTime) {
                        super.handleMessage(msg);
                        return;
                    }
                }
            }
            String imagePath = holder.imageUrl;
            if (!TextUtils.isEmpty(imagePath)) {
                // The leading slash is removed before the path is appended to
                // AppConfig.imageBaseUrl, so /uploads/a.jpg becomes the base URL followed by
                // uploads/a.jpg.
                if (imagePath.startsWith("/")) {
                    imagePath = imagePath.substring(1);
                }
                Glide.with(holder.itemView.getContext()).load(AppConfig.imageBaseUrl + imagePath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(holder.pictureView);
            }
        }
        super.handleMessage(msg);
    }
};
