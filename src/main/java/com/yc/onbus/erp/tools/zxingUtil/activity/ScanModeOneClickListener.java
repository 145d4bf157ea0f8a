package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.widget.ImageView;

/**
 * Option 1 of the order scanner's mode chooser: each code opens the goods detail. The chosen
 * option is ticked, as ScanModePickListener does.
 */
class ScanModeOneClickListener extends ScanModePickListener {

    ScanModeOneClickListener(CaptureActivityPlaceOrder activity, ImageView firstImage, ImageView secondImage) {
        super(activity, firstImage, secondImage, 1);
    }
}
