/*
 * Dismisses the detail activity's createInventoryDialog on click; while that dialog is null the
 * click is ignored, so the listener can be attached before the dialog exists.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

/**
 * 关闭弹窗的点击监听器
 */
class DismissPrimaryDialogClickListener implements View.OnClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    DismissPrimaryDialogClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.createInventoryDialog != null) {
            activity.createInventoryDialog.dismiss();
        }
    }
}
