package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.widget.ImageView;

/**
 * Option 2 of the order scanner's mode chooser: each code edits the quantity and adds to the
 * cart. The chosen option is ticked, as ScanModePickListener does.
 */
class ScanModeTwoClickListener extends ScanModePickListener {

    ScanModeTwoClickListener(CaptureActivityPlaceOrder activity, ImageView firstImage, ImageView secondImage) {
        super(activity, firstImage, secondImage, 2);
    }
}
