package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ClientSearchBean;

import java.util.List;

/**
 * 客户列表
 * Gives Gson the List<ClientSearchBean> type of the rows of qr/list170001.do. owner is held but
 * never read here.
 */
class ClientListTypeToken extends TypeToken<List<ClientSearchBean>> {
    final ClientListCallback owner;

    ClientListTypeToken(ClientListCallback owner) {
        this.owner = owner;
    }
}
