/*
 * Routes the confirm button of the fingerprint tip dialog to the activity's handleTipConfirm. The
 * cancel callback is empty, so tapping cancel triggers nothing here.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.tools.FingerPrintUtils.CommonTipDialog;

/**
 * 指纹设置-提示框按钮监听
 */
class FingerprintTipDialogListener implements CommonTipDialog.OnTipClickListener {

    final FingerprintSettingActivity activity;

    FingerprintTipDialogListener(FingerprintSettingActivity a) {
        activity = a;
    }

    @Override
    public void onConfirm(View v) {
        activity.handleTipConfirm();
    }

    @Override
    public void onCancel(View v) {

    }
}
