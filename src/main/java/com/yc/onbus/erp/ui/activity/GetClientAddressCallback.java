package com.yc.onbus.erp.ui.activity;

/**
 * 获取客户地址的回调
 * After a client is saved outside the order flow, the form is read again, so the saved code,
 * values and addresses show on the screen that stays open.
 */
class GetClientAddressCallback extends LoadCltCallback {

    GetClientAddressCallback(ClientDetailActivity activity) {
        super(activity);
    }
}
