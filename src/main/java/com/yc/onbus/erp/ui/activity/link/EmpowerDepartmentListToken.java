/*
 * Gson TypeToken for a List of EmpowerDepartmentBean, which EmpowerSupplierRelateInfoCallback uses
 * to deserialize the department array.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.List;

/**
 @describe 部门类型list
 */
class EmpowerDepartmentListToken extends TypeToken<List<EmpowerDepartmentBean>> {
    final EmpowerSupplierRelateInfoCallback owner;

    EmpowerDepartmentListToken(EmpowerSupplierRelateInfoCallback owner) {
        this.owner = owner;
    }
}
