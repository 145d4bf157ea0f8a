/*
 * Opens PhotoActivity for the tapped photo in ClockInDetailActivity, passing the picture URL as
 * the imgUrl extra.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.PictureBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * 照片条目点击监听
 */
class PictureItemClickListener extends EmptyItemClickListener {
    //所属activity
    final ClockInDetailActivity activity;

    PictureItemClickListener(ClockInDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A position at or past the end of the list, a null entry or an empty URL all end the
        // click quietly.
        if (activity.photoList == null || activity.photoList.size() <= position) {
            return;
        }

        //获取要查看的图片
        PictureBean photo = activity.photoList.get(position);
        if (photo == null) {
            return;
        }
        //获取图片下载地址
        String urlPath = photo.getPictureUrl();
        if (TextUtils.isEmpty(urlPath)) {
            return;
        }

        //启动查看图片界面
        Intent intent = new Intent();
        intent.setClass(activity, PhotoActivity.class);
        // The value passed is the path stored in the bean, for example one built by
        // PictureInfoCallback.
        intent.putExtra("imgUrl", urlPath);
        activity.startActivity(intent);
    }
}
