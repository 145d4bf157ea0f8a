/*
 * Gson type token capturing List<SelectDataBean>, used by SelectSqlListCallback to turn an options
 * array into typed beans.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

 class SelectDataListToken extends TypeToken<List<SelectDataBean>> {

    SelectDataListToken(SelectSqlListCallback owner) {
        this.owner = owner;
    }

    final SelectSqlListCallback owner;
}
