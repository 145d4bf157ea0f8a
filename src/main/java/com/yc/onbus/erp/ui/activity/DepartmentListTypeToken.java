/*
 * Gson type token for an ArrayList of DepartmentBean, used by RulesSubscriber to parse the
 * department array.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;

import java.util.ArrayList;

class DepartmentListTypeToken extends TypeToken<ArrayList<DepartmentBean>> {
    private final RulesSubscriber owner;
    DepartmentListTypeToken(RulesSubscriber owner){
        this.owner = owner;
    }
}
