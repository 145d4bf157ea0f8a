/*
 * Gson type token that carries the generic List<SelectDataBean> type for parsing select-data
 * arrays in TabSelectCallback.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class PageSelectDataListType extends TypeToken<List<SelectDataBean>> {
    final TabSelectCallback outer;

    PageSelectDataListType(TabSelectCallback tabSelectCallback) {
        outer = tabSelectCallback;
    }
}
