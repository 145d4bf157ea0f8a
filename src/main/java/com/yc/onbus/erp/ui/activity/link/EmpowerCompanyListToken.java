/*
 * Gson TypeToken for a List of EmpowerCompanyBean, which EmpowerSupplierRelateInfoCallback uses to
 * deserialize the company array.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;

import java.util.List;

/**
 @describe 公司类型Type
 */
class EmpowerCompanyListToken extends TypeToken<List<EmpowerCompanyBean>> {
    final EmpowerSupplierRelateInfoCallback owner;

    EmpowerCompanyListToken(EmpowerSupplierRelateInfoCallback owner) {
        this.owner = owner;
    }
}
