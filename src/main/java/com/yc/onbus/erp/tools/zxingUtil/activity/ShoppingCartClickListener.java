/*
 * Opens the shopping cart screen from the scan screen on a debounced click.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.ShoppingCartActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ShoppingCartClickListener extends DebouncedClickListener {

    final CaptureActivityScan activity;

    ShoppingCartClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {

        Intent intent = new Intent();
        intent.setClass(activity, ShoppingCartActivity.class);
        // Started for a result with request code 61, so the result returns to the scan activity
        // tagged with that code.
        activity.startActivityForResult(intent, 61);
    }

    @Override
    protected void onReset() {
    }
}
