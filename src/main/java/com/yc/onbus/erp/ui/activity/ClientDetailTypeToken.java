package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ClientDetailBean;

/**
 * 客户详情
 * Gives Gson the ClientDetailBean type for the client found by phone. owner is held but never
 * read here.
 */
class ClientDetailTypeToken extends TypeToken<ClientDetailBean> {
    final ClientDetailResultCallback owner;

    ClientDetailTypeToken(ClientDetailResultCallback owner) {
        this.owner = owner;
    }
}
