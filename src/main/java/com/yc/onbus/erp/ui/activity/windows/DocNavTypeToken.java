package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * Captures List<FunLinksBean> for the links of a FormType05 document. owner is only stored.
 */
class DocNavTypeToken extends TypeToken<List<FunLinksBean>> {
    final Form05FunLinksCallback owner;

    DocNavTypeToken(Form05FunLinksCallback owner) {
        this.owner = owner;
    }
}
