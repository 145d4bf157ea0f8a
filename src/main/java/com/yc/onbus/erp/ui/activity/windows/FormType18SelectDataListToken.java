/*
 * Gson type token whose getType() yields the generic List<SelectDataBean> type that erasure would
 * otherwise lose. The owner observer is only stored here.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormType18SelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final BaseObserver<JsonElement> owner;
    FormType18SelectDataListToken(BaseObserver<JsonElement> owner) {
        super();
        this.owner = owner;
    }
}
