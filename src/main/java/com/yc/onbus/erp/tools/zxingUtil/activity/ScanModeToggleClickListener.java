/*
 * Flips the activity's flashMode between 1 and 0 on each click, changing flashModeIcon's drawable
 * and color filter together so the icon matches the mode.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.R;

/**
 * 切换 flashMode 并更新对应图标
 */
class ScanModeToggleClickListener implements View.OnClickListener {
    final CaptureActivityScan activity;

    ScanModeToggleClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the exact value 1 switches to 0 with a white icon; 0 or any other value, e.g. 2,
        // becomes 1 with a yellow icon.
        if (activity.flashMode == 1) {
            activity.flashMode = 0;
            activity.flashModeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.flashlight_white));
            activity.flashModeIcon.setColorFilter(activity.getResources().getColor(R.color.white));
        } else {
            activity.flashMode = 1;
            activity.flashModeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.flashlight_yellow));
            activity.flashModeIcon.setColorFilter(activity.getResources().getColor(R.color.yellow));
        }
    }
}
