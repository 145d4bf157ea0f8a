/*
 * Gson type token that captures List<SelectDataBean> as a generic type for parsing. It also keeps
 * a reference to its SelectFieldCallback owner.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class MenuTypeToken extends TypeToken<List<SelectDataBean>> {
    final SelectFieldCallback owner;

    MenuTypeToken(SelectFieldCallback owner) {
        this.owner = owner;
    }
}
