/*
 * Flips CaptureActivityPlaceOrder's themeStyle between 1 and 0 on each click and sets flashIcon's
 * drawable and colour filter to the pair for the new value.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

class PlaceOrderToggleClickListener implements View.OnClickListener {

    final CaptureActivityPlaceOrder activity;

    PlaceOrderToggleClickListener(CaptureActivityPlaceOrder captureActivityPlaceOrder) {
        this.activity = captureActivityPlaceOrder;
    }

    @Override
    public void onClick(View v) {
        // Only 1 leads to 0; any other value, including one set elsewhere, becomes 1.
        if (activity.themeStyle == 1) {
            activity.themeStyle = 0;
            activity.flashIcon.setImageDrawable(activity.getResources().getDrawable(2131231284));
            activity.flashIcon.setColorFilter(activity.getResources().getColor(2131099783));//设置图片颜色
        } else {
            activity.themeStyle = 1;
            activity.flashIcon.setImageDrawable(activity.getResources().getDrawable(2131231285));
            activity.flashIcon.setColorFilter(activity.getResources().getColor(2131099719));//设置图片颜色
        }
    }
}
