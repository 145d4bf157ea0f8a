package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.R;

/**
 * Option 2 of the order scanner's mode chooser: each code edits the quantity and adds to the
 * cart. The chosen option is ticked.
 */
class ScanModeTwoClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;
    final ImageView firstImage;
    final ImageView secondImage;

    ScanModeTwoClickListener(CaptureActivityPlaceOrder activity, ImageView firstImage, ImageView secondImage) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onClick(View v) {
        activity.scanMode = 2;
        firstImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselect));
        secondImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected));
    }
}
