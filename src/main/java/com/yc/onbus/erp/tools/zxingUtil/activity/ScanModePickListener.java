package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.ImageView;

import com.yc.onbus.erp.R;

/**
 * An option of the order scanner's mode chooser: 1 opens the goods detail for each code, 2 edits
 * the quantity and adds to the cart. The chosen option is ticked.
 */
class ScanModePickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;
    final ImageView firstImage;
    final ImageView secondImage;
    final int mode;

    ScanModePickListener(CaptureActivityPlaceOrder activity, ImageView firstImage, ImageView secondImage, int mode) {
        this.activity = activity;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        activity.scanMode = mode;
        firstImage.setImageDrawable(activity.getResources().getDrawable(mode == 1 ? R.drawable.ic_selected : R.drawable.ic_unselect));
        secondImage.setImageDrawable(activity.getResources().getDrawable(mode == 2 ? R.drawable.ic_selected : R.drawable.ic_unselect));
    }
}
