/*
 * Click handler that only finishes the capture activity, without setting any result.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final CaptureActivity activity;

    FinishOnClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
