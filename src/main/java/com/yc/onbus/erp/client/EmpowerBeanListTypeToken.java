/*
 * Gson type token resolving to EmpowerBean itself, not a list; it also keeps its creating client.
 */
package com.yc.onbus.erp.client;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerBean;

class EmpowerBeanListTypeToken extends TypeToken<EmpowerBean> {

    final ApplySystemLinkingClient client;

    EmpowerBeanListTypeToken(ApplySystemLinkingClient client) {
        this.client = client;
    }
}
