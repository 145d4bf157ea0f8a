/*
 * Subclasses Gson's TypeToken so the List<FunLinksBean> type argument survives erasure for
 * deserializing a list.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FunLinksTypeToken extends TypeToken<List<FunLinksBean>> {
    final FormDetailNavCallback outer;

    FunLinksTypeToken(FormDetailNavCallback outer) {
        this.outer = outer;
    }
}
