/*
 * Debounced click handler that opens GoodsSortActivity from the scan activity with an explicit
 * intent that carries no extras, leaving the scan activity on the back stack.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.GoodsSortActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OpenGoodsSortClick extends DebouncedClickListener {
    final CaptureActivityScan activity;

    OpenGoodsSortClick(CaptureActivityScan activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, GoodsSortActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onReset() {

    }
}
