/*
 * Handles the confirm button of a CommonDialog: it reaches the capture activity through the owning
 * ExWarehousingSerialCallback and calls restartPreview on it, so decoding can start again.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 弹框确认监听器
 */
class CaptureCloseConfirmListener implements CommonDialog.ConfirmListener {
    final ExWarehousingSerialCallback owner;

    CaptureCloseConfirmListener(ExWarehousingSerialCallback owner) {
        this.owner = owner;
    }

    /**
     * Confirming the dialog restarts scanning.
     */
    @Override
    public void onConfirm() {
        owner.activity.restartPreview();
    }
}
