/*
 * Gson type token giving the generic List<SelectDataBean> type that ReferFieldIdsCallback uses to
 * parse its reply array.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListType extends TypeToken<List<SelectDataBean>> {
    final ReferFieldIdsCallback outer;

    SelectDataListType(ReferFieldIdsCallback callback) {
        outer = callback;
    }
}
