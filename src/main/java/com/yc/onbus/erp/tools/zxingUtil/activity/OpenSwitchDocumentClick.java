/*
 * Debounced click handler that starts SwitchDocumentActivity from the scan activity using an
 * explicit intent without extras, leaving the scan activity open; it differs from
 * OpenSwitchDocumentNoCartClick only in omitting the is_from_shopping_cart flag.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.SwitchDocumentActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class OpenSwitchDocumentClick extends DebouncedClickListener {
    final CaptureActivityScan activity;

    OpenSwitchDocumentClick(CaptureActivityScan activity) {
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
