/*
 * Gson type token whose getType() yields List<EmpowerDepartmentBean>. ClientRelateCallback uses it
 * to parse the department array of the response.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;

import java.util.List;

class DepartmentListToken extends TypeToken<List<EmpowerDepartmentBean>> {
    final ClientRelateCallback owner;
    DepartmentListToken(ClientRelateCallback activity){
        this.owner = activity;
    }
}
