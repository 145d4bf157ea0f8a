/*
 * Gson type token for List<FunLinksBean>, used to parse a JSON array of function links.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FunLinksListTypeToken extends TypeToken<List<FunLinksBean>> {
   final FormType07LinksCallback owner;

    FunLinksListTypeToken(FormType07LinksCallback owner) {
        this.owner = owner;
    }
}
