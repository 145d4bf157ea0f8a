/*
 * Gson type token capturing List<SelectDataBean>, so a JSON array deserializes into typed option
 * beans; owner is only stored.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListTypeToken extends TypeToken<List<SelectDataBean>>{
    final SelectDataObserver owner;


    SelectDataListTypeToken(SelectDataObserver owner) {
        super();
        this.owner = owner;
    }
}
