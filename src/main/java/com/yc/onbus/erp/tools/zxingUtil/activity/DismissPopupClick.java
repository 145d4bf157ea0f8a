/*
 * Closes the scan activity's inventory dialog if one has been created; when the dialog is null,
 * the click does nothing.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

class DismissPopupClick implements View.OnClickListener  {
    final CaptureActivityScan activity;

    DismissPopupClick(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.inventoryDialog != null) {
            activity.inventoryDialog.dismiss();
        }
    }
}
