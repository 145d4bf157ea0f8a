/*
 * Click handler bound to one address choice: it shows that address in the activity's address field
 * and records it as the client's show address.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 下单流程开始——选择客户界面
 * 选择显示的地址
 */
class ShowAddressClickListener extends DebouncedClickListener {
    final PlaceOrderSelectTypeActivity activity;
    /**
     * The address is fixed when the listener is created, so each address option needs its own
     * listener.
     */
    final String address;

    ShowAddressClickListener(PlaceOrderSelectTypeActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.addressText == null) {
            return;
        }
        activity.addressText.setText(address);
        activity.client.setShowAddress(address);
    }

    @Override
    protected void onReset() {

    }
}
