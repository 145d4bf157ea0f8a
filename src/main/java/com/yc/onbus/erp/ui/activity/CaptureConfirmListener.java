package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.tools.zxingUtil.activity.CaptureActivityScan;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm action that leaves the current screen for the scan page.
 */
class CaptureConfirmListener implements CommonDialog.ConfirmListener {
    private final AddToCartCallback activity;
    CaptureConfirmListener(AddToCartCallback a){
        this.activity = a;
    }
    @Override
    public void onConfirm() {
        try {
            // In view-only mode or while saving, only the wait dialog closes and the user stays on
            // this screen.
            if(activity.activity.isViewMode || activity.activity.isSaving){
                // 如果仅查看或者在保存中，取消dialog
                if(activity.activity.waitDialog != null)
                    activity.activity.waitDialog.dismiss();
                return;
            }

            // 跳转到扫码页面
            Intent intent = new Intent();
            intent.setClass(activity.activity, CaptureActivityScan.class);
            activity.activity.startActivity(intent);
            // The current activity finishes after the scanner starts, so Back does not return to
            // it.
            activity.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
