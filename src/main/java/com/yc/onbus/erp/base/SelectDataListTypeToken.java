/*
 * TypeToken subclass that captures List<SelectDataBean> for Gson parsing in FieldIdsCallback; the
 * outer reference is only stored.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListTypeToken extends TypeToken<List<SelectDataBean>> {
    FieldIdsCallback outer;

    SelectDataListTypeToken(FieldIdsCallback outer) {
        this.outer = outer;
    }
}
