package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.List;

/**
 * Same list type as DepartmentListToken, held by the department search callback.
 */
class DepartmentListToken2 extends TypeToken<List<EmpowerDepartmentBean>> {
    final DepartmentSearchCallback owner;
    DepartmentListToken2(DepartmentSearchCallback activity){
        this.owner = activity;
    }
}
