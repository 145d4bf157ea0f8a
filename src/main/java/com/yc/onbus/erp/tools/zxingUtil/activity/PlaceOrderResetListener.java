package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class PlaceOrderResetListener implements DialogInterface.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    PlaceOrderResetListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    /**
     * Any button bound to this only hides the soft keyboard.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hideInputMethod();
    }
}
