/*
 * Restarts the camera preview in the warehousing screen when a dialog button is pressed; the
 * button index is ignored.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

class WarehousingDialogClickListener implements DialogInterface.OnClickListener {

    final CaptureActivityExWarehousing activity;

    WarehousingDialogClickListener(CaptureActivityExWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        activity.restartPreview();
    }
}
