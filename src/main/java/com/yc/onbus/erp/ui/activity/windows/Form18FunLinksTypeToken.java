/*
 * Gives Gson the List<FunLinksBean> type for the type 18 function-link callback's parsing. The
 * owner reference is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class Form18FunLinksTypeToken extends TypeToken<List<FunLinksBean>> {
    final FormType18FunLinksCallback owner;

    Form18FunLinksTypeToken(FormType18FunLinksCallback owner) {
        this.owner = owner;
    }
}
