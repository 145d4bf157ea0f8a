/*
 * Click handler that sets the activity's scanMode to 1 and repaints the two mode icons, the first
 * with the yellow open-scan drawable and the second with the white bag-scan one.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.R;

/**
 * 扫码模式选择点击按钮监听器
 */
class ScanModeSelectClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;
    final ImageView firstImage;
    final ImageView secondImage;

    ScanModeSelectClickListener(CaptureActivityScan activity, ImageView firstImage, ImageView secondImage) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onClick(View v) {
        // Always set to 1 whatever the current value, so repeated clicks only repeat the same
        // repaint.
        activity.scanMode = 1;
        firstImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.open_scan_yellow));
        secondImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.bag_scan_white));
    }
}
