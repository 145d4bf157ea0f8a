/*
 * Closes the order screen and reports RESULT_OK to the caller; setResult must run before finish so
 * the result reaches the starting activity.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Activity;
import android.view.View;

class ConfirmAndFinishClick implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    ConfirmAndFinishClick(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
