/*
 * Gson type token whose getType() yields List<EmpowerCompanyBean>, used to parse the company array
 * in ClientRelateCallback.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;

import java.util.List;

class CompanyListToken extends TypeToken<List<EmpowerCompanyBean>> {
    final ClientRelateCallback owner;
    CompanyListToken(ClientRelateCallback activity){
        this.owner = activity;
    }
}
