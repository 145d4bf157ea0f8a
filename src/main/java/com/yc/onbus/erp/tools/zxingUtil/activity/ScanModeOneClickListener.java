package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.R;

/**
 * Option 1 of the order scanner's mode chooser: each code opens the goods detail. The chosen option is ticked.
 */
class ScanModeOneClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;
    final ImageView firstImage;
    final ImageView secondImage;

    ScanModeOneClickListener(CaptureActivityPlaceOrder activity, ImageView firstImage, ImageView secondImage) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public void onClick(View v) {
        activity.scanMode = 1;
        firstImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected));
        secondImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselect));
    }
}
