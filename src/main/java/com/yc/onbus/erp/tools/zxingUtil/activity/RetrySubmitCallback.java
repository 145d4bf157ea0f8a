/*
 * Confirm action of a common dialog that reopens the document detail with the qrCode, type and
 * name captured at construction, passing null and false as the last two arguments.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class RetrySubmitCallback implements CommonDialog.ConfirmListener {
    final CaptureActivityPlaceOrder activity;
    final String qrCode;
    final int type;

    final String name;

    RetrySubmitCallback(CaptureActivityPlaceOrder activity,
                        String qrCode, int type, String name) {
        this.activity = activity;
        this.qrCode = qrCode;
        this.type = type;
        this.name = name;
    }

    @Override
    public void onConfirm() {
        activity.openDocDetail(qrCode, type, name, null, false);
    }
}
