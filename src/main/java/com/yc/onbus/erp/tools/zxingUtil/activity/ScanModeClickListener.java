/*
 * Saves the chosen scanMode together with flashMode through saveFormItem, but refuses with a toast
 * while scanMode is still 0, meaning no display mode has been picked.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

class ScanModeClickListener implements View.OnClickListener {

    final CaptureActivityScan activity;

    ScanModeClickListener(CaptureActivityScan captureActivityScan) {
        this.activity = captureActivityScan;
    }

    @Override
    public void onClick(View v) {
        if (activity.scanMode == 0) {
            ToastUtils.show("请先选择一种显示方式！");
            return;
        }
        activity.saveFormItem(activity.scanMode, activity.flashMode);
    }
}
