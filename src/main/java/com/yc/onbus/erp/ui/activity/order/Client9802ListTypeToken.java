/*
 * Gson type token whose getType() yields List<Client9802Bean>, so ClientInfoCallback can parse the
 * "9802" array into typed beans.
 */
package com.yc.onbus.erp.ui.activity.order;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.Client9802Bean;

import java.util.List;

/**
 * 下单流程开始——选择客户界面
 * 客户9802数据列表
 */
class Client9802ListTypeToken extends TypeToken<List<Client9802Bean>> {
    final ClientInfoCallback owner;

    Client9802ListTypeToken(ClientInfoCallback owner) {
        this.owner = owner;
    }
}
