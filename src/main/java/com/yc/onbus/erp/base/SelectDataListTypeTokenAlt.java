/*
 * Captures List<SelectDataBean> as a runtime Type for Gson; it keeps a SelectDataLoader reference
 * without using it.
 */
package com.yc.onbus.erp.base;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataListTypeTokenAlt extends TypeToken<List<SelectDataBean>> {
    SelectDataLoader outer;

    SelectDataListTypeTokenAlt(SelectDataLoader outer) {
        this.outer = outer;
    }

}
