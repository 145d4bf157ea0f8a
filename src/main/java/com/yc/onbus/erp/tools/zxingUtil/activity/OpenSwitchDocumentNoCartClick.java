/*
 * Debounced click handler that starts SwitchDocumentActivity from the scan activity with
 * is_from_shopping_cart set to false, leaving the scan activity open beneath it.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.SwitchDocumentActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OpenSwitchDocumentNoCartClick extends DebouncedClickListener {
    final CaptureActivityScan activity;

    OpenSwitchDocumentNoCartClick(CaptureActivityScan activity) {
        this.activity = activity;
    }


    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        // The flag is set explicitly here, unlike the other switch-document handlers, which send
        // no extras.
        intent.putExtra("is_from_shopping_cart", false);
        intent.setClass(activity, SwitchDocumentActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onReset() {

    }
}
