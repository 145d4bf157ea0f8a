/*
 * Opens a full-screen photo pager when a banner image is tapped. It passes the activity's photo
 * list and the tapped index so the pager opens at that image.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

class BannerPhotoClickListener implements OnBannerListener {
    final GoodsDetailActivity activity;
    final ArrayList photoList;

    BannerPhotoClickListener(GoodsDetailActivity activity, ArrayList photoList) {
        this.activity = activity;
        this.photoList = photoList;
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        Intent intent = new Intent();
        intent.setClass(this.activity, PhotoPagerActivity.class);
        // The list is passed through without copying or checking. The pager reads it under
        // "photo_list" and the start index under "select_position".
        intent.putStringArrayListExtra("photo_list", this.photoList);
        intent.putExtra("select_position", position);
        this.activity.startActivity(intent);
    }
}
