package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Closing the scan-mode chooser saves the chosen mode (one must be chosen) and the torch setting.
 */
class ScanModeDialogCloseListener implements View.OnClickListener {
    final CaptureActivityPlaceOrder activity;

    ScanModeDialogCloseListener(CaptureActivityPlaceOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.scanMode == 0) {
            ToastUtils.show("请先选择一种识别方式！");
            return;
        }
        activity.submitFormAction(activity.scanMode, activity.themeStyle);
    }
}
