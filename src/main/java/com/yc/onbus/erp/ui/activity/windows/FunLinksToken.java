/*
 * Gson type token for List<FunLinksBean>, which lets LinksDataCallback deserialize link arrays
 * into beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FunLinksToken extends TypeToken<List<FunLinksBean>> {
    final LinksDataCallback outer;
    FunLinksToken(LinksDataCallback outer) {
        this.outer = outer;
    }
}
