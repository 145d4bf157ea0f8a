/*
 * Gson type token resolving to EmpowerBean, letting fromJson map a JSON object onto it; it keeps
 * its creating client.
 */
package com.yc.onbus.erp.client;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerBean;

class EmpowerBeanTypeToken extends TypeToken<EmpowerBean> {
    final ApplySystemLinkingClient client;

    EmpowerBeanTypeToken(ApplySystemLinkingClient client) {
        this.client = client;
    }
}
