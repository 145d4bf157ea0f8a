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
            // Opened from the cart or the catalogue, only the quantity dialog closes and the user
            // stays on this screen; opened from the scanner, scanning goes on.
            if(activity.activity.fromShoppingCart || activity.activity.fromGoodsSearch){
                if(activity.activity.quantityDialog != null)
                    activity.activity.quantityDialog.dismiss();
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
