/*
 * Opens the full-screen photo pager when a banner image is tapped, passing the whole photo list
 * and the tapped position so the pager can start on that image.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.content.Intent;

import com.yc.onbus.erp.ui.activity.PhotoPagerActivity;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * Banner图点击监听器
 * 点击后可放大图片
 */
class BannerPhotoClickListener implements OnBannerListener {

    private final PlaceOrderGoodsDetailActivity activity;
    private final ArrayList photoList;

    BannerPhotoClickListener(PlaceOrderGoodsDetailActivity activity, ArrayList photoList) {
        this.activity = activity;
        this.photoList = photoList;
    }

    @Override
    public void OnBannerClick(Object data, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, PhotoPagerActivity.class);
        // photoList is a raw ArrayList handed to putStringArrayListExtra, so it is expected to
        // hold String entries.
        intent.putStringArrayListExtra("photo_list", photoList);
        intent.putExtra("select_position", position);
        activity.startActivity(intent);
    }
}
