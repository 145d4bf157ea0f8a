/*
 * Click handler that finishes the warehousing capture activity without setting a result.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

class WarehousingCloseClick implements View.OnClickListener {
    final CaptureActivityWarehousing activity;

    WarehousingCloseClick(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
