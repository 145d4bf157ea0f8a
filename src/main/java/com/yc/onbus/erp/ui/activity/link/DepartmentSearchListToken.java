/*
 * Gson type token whose getType() yields List<EmpowerDepartmentBean>. DepartmentSearchCallback
 * uses it to parse the search result array.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.List;

class DepartmentSearchListToken extends TypeToken<List<EmpowerDepartmentBean>> {
    final DepartmentSearchCallback owner;
    DepartmentSearchListToken(DepartmentSearchCallback activity){
        this.owner = activity;
    }
}
