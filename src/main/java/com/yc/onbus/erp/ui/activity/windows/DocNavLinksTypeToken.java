/*
 * Gson type token that keeps the generic type List of FunLinksBean at runtime so it can be parsed.
 * It holds a reference to its DocNavCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class DocNavLinksTypeToken extends TypeToken<List<FunLinksBean>> {
    final DocNavCallback owner;
    DocNavLinksTypeToken(DocNavCallback owner) {
        this.owner = owner;
    }
}
