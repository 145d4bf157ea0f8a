/*
 * Subclass of Gson's TypeToken that exposes List<FunLinksBean> as a runtime type for parsing, and
 * keeps a reference to its callback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FunLinksTypeToken extends TypeToken<List<FunLinksBean>> {
    final FormType10LinksCallback outer;

    FunLinksTypeToken(FormType10LinksCallback outer) {
        this.outer = outer;
    }
}
