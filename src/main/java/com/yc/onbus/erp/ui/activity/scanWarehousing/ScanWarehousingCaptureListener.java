/*
 * Opens the warehousing scan screen from the scan home activity and starts it for a result. It
 * passes a flag marking the launch as coming from scan home, along with the activity's fieldId.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityWarehousing;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ScanWarehousingCaptureListener extends DebouncedClickListener {

    final ScanWarehousingHomeActivity activity;

    ScanWarehousingCaptureListener(ScanWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, CaptureActivityWarehousing.class);
        intent.putExtra("is_from_scan_home", true);
        intent.putExtra("fieldId", activity.fieldId);
        // The request code 1923 is the value the returning result is matched against when it comes
        // back to the activity.
        activity.startActivityForResult(intent, 1923);
    }

    @Override
    protected void onReset() {
    }
}
