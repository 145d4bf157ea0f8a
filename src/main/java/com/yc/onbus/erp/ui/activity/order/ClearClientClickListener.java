/*
 * Click handler on the customer selection screen that drops the current customer: it removes the
 * cached detail stored under clientIndex, sets client to null and rebuilds the tip popup.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 下单流程开始——选择客户界面
 * 清除当前客户选择
 */
class ClearClientClickListener extends DebouncedClickListener {
    final PlaceOrderSelectTypeActivity activity;

    ClearClientClickListener(PlaceOrderSelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // An index of -1 means no slot is selected, so the map is left untouched.
        if (activity.clientDetailMap != null && activity.clientIndex > -1) {
            activity.clientDetailMap.remove(activity.clientIndex);
        }
        activity.client = null;
        activity.initTipPopup();
    }

    @Override
    protected void onReset() {

    }
}
