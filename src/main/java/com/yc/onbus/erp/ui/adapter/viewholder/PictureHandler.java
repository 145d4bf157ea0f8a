package com.yc.onbus.erp.ui.adapter.viewholder;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

/**
 * Shows a picture field's image on the main thread: a message whose obj is the image address
 * loads it into the field.
 */
class PictureHandler extends Handler {
    final PictureFieldViewHolder holder;

    PictureHandler(PictureFieldViewHolder holder) {
        super(Looper.getMainLooper());
        this.holder = holder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null || !(msg.obj instanceof String) || TextUtils.isEmpty((String) msg.obj)) {
            return;
        }
        String url = (String) msg.obj;
        holder.imageUrl = url;
        holder.noPicture = false;
        try {
            Glide.with(holder.itemView.getContext()).load(url).into(holder.imgTupian);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
