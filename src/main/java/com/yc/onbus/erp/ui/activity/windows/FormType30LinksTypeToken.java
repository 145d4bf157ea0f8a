/*
 * Gson type token for List<FunLinksBean>, used when the linked-function array is parsed; the
 * stored callback is not read in this class.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

/**
 * 类型令牌
 *
 */
class FormType30LinksTypeToken extends TypeToken<List<FunLinksBean>> {

    final FormType30LinksCallback owner;

    FormType30LinksTypeToken(FormType30LinksCallback callback) {
        owner = callback;
    }
}
