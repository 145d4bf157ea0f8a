package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.SwitchDocumentActivity;

/**
 * The scan-document block (or its empty hint): switch or pick the scan document the order refers to; coming back reloads it.
 */
class DocSearchClickListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    DocSearchClickListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SwitchDocumentActivity.class);
        intent.putExtra("is_from_shopping_cart", true);
        activity.startActivity(intent);
    }
}
