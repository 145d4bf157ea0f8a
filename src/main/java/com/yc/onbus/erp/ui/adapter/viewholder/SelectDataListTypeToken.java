/*
 * Gson type token for List<SelectDataBean>, so that a JSON array can be read into that generic
 * list type. It also holds its owning observer.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListTypeToken extends TypeToken<List<SelectDataBean>> {
    final OptionsQueryObserver owner;

    SelectDataListTypeToken(OptionsQueryObserver owner) {
        this.owner = owner;
    }
}
