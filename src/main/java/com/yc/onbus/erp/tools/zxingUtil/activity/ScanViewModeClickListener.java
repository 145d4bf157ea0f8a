/*
 * Selects display mode 2 on CaptureActivityScan and swaps the two option icons it was given to
 * show that choice. The value it sets replaces the 0 that blocks saving, and ScanModeClickListener
 * later saves it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;
import android.widget.ImageView;

class ScanViewModeClickListener implements View.OnClickListener {

    final CaptureActivityScan activity;

    final ImageView firstIcon;

    final ImageView secondIcon;

    ScanViewModeClickListener(CaptureActivityScan captureActivityScan, ImageView iv_1, ImageView iv_2) {
        this.activity = captureActivityScan;
        this.firstIcon = iv_1;
        this.secondIcon = iv_2;
    }

    @Override
    public void onClick(View v) {
        activity.scanMode = 2;
        firstIcon.setImageDrawable(activity.getResources().getDrawable(2131231072));
        secondIcon.setImageDrawable(activity.getResources().getDrawable(2131231108));
    }
}
