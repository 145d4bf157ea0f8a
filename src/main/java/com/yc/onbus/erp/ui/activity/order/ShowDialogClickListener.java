package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 显示弹窗的点击监听器
 */
class ShowDialogClickListener extends DebouncedClickListener {

    private final PlaceOrderGoodsDetailActivity activity;

    ShowDialogClickListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes true to getQuantityDialog, unlike the scan button, which passes false.
     */
    @Override
    protected void onSingleClick(View view) {
        activity.getQuantityDialog(true).show();
    }

    @Override
    protected void onReset() {
    }
}
