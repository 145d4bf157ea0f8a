/*
 * Subclassing keeps List<FunLinksBean> available to Gson at runtime.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunLinksBean;

import java.util.List;

class FormListLinksToken extends TypeToken<List<FunLinksBean>> {
    /**
     * Only stored; the type ignores it.
     */
    final FormListLinksCallback holder;
    FormListLinksToken(FormListLinksCallback holder) { this.holder = holder; }
}
