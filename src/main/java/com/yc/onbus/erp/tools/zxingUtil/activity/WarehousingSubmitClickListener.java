/*
 * Debounced submit button for the warehousing scanner: with no scanned codes it shows a prompt and
 * stays; otherwise it hands the list on under the "data" extra and finishes.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.ui.activity.scanWarehousing.ScanWarehousingHomeActivity;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 入库提交按钮监听器
 */
class WarehousingSubmitClickListener extends DebouncedClickListener {
    final CaptureActivityWarehousing activity;

    WarehousingSubmitClickListener(CaptureActivityWarehousing activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // A null or empty list shows a dialog and returns, so no empty list is ever sent on.
        if (activity.scannedCodes == null || activity.scannedCodes.size() <= 0) {
            activity.showConfirmDialog("请先扫描序列号！", true, null);
            return;
        }

        // 如果是从扫码主页跳转过来的，数据直接返回给扫码主页
        if (activity.fromScanHome) {
            Intent intent = new Intent();
            intent.putExtra("data", activity.scannedCodes);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, ScanWarehousingHomeActivity.class);
            // fieldId travels with the codes only on this path; the result path carries just
            // "data".
            intent.putExtra("fieldId", activity.fieldId);
            intent.putExtra("data", activity.scannedCodes);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Left empty, so the debounce base class has nothing extra to reset here.
     */
    @Override
    protected void onReset() {
    }
}
