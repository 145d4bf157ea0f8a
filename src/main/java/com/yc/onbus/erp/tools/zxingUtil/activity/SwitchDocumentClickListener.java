/*
 * Opens the document-switching screen from the place-order screen on a debounced click. Unlike the
 * cart launcher it uses startActivity, so no result is delivered back to the place-order activity.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.SwitchDocumentActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SwitchDocumentClickListener extends DebouncedClickListener {

    final CaptureActivityPlaceOrder activity;

    SwitchDocumentClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {

        Intent intent = new Intent();
        intent.setClass(activity, SwitchDocumentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {
    }
}
