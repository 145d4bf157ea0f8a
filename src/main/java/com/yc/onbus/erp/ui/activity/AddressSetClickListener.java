package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * 设置地址
 * The "设置" button of one address row: that row's address goes into the address field and the
 * list of addresses closes, as tv_address_fill does for the first address.
 */
class AddressSetClickListener implements View.OnClickListener {
    final ClientDetailActivity activity;
    // 该行的地址
    final String address;

    AddressSetClickListener(ClientDetailActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        activity.addressEdit.setText(address);
        activity.addressListLayout.setVisibility(View.GONE);
    }
}
