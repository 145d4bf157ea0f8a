/*
 * Gson type token for ClientDetailBean, used by ClientInfoCallback to parse the "customer" object
 * of the response.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ClientDetailBean;

/**
 * 下单流程开始——选择客户界面
 * 客户详情信息
 */
class ClientDetailTypeToken extends TypeToken<ClientDetailBean> {
    final ClientInfoCallback owner;

    ClientDetailTypeToken(ClientInfoCallback owner) {
        this.owner = owner;
    }
}
