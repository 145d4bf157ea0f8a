/*
 * Gson TypeToken for a List of EmpowerDepartmentBean, which EmpowerSupplierDepartmentCallback uses
 * to deserialize its data array.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.List;

/**
 @describe 部门列表
 */
class EmpowerRelateDepartmentListToken extends TypeToken<List<EmpowerDepartmentBean>> {
    final EmpowerSupplierDepartmentCallback owner;

    EmpowerRelateDepartmentListToken(EmpowerSupplierDepartmentCallback owner) {
        this.owner = owner;
    }
}
