/*
 * Dialog button handler for the warehousing capture screen: whichever button it is attached to, a
 * click calls restartPreview on the activity to resume scanning.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.DialogInterface;

/**
 * 入库确认按钮监听器
 */
class WarehousingConfirmClickListener implements DialogInterface.OnClickListener {
    final CaptureActivityWarehousing activity;

    WarehousingConfirmClickListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.restartPreview();
    }
}
