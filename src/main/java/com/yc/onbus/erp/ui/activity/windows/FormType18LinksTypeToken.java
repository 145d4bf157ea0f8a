/*
 * Lets Gson turn a links JSON array into a List of FunLinksBean.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * 类型令牌
 *
 */
class FormType18LinksTypeToken extends TypeToken<List<FunLinksBean>> {

    /**
     * Set in the constructor; getType does not depend on it.
     */
    final FormType18LinksCallback owner;

    FormType18LinksTypeToken(FormType18LinksCallback callback) {
        owner = callback;
    }
}
