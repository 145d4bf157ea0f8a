package com.yc.onbus.erp.ui.activity;

/**
 * 设置地址
 * The "设置" button of an address row of the pending client (待确认客户, showPendingClient); it
 * acts as AddressSetClickListener does.
 */
class PendingAddressSetClickListener extends AddressSetClickListener {

    PendingAddressSetClickListener(ClientDetailActivity activity, String address) {
        super(activity, address);
    }
}
