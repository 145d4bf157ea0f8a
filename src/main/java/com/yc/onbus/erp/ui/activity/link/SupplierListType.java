/*
 * Gson TypeToken capturing the generic type List<EmpowerSupplierBean> for deserialising supplier
 * lists; it also keeps a reference to its owning callback.
 */
package com.yc.onbus.erp.ui.activity.link;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.link.EmpowerSupplierBean;

import java.util.List;

class SupplierListType extends TypeToken<List<EmpowerSupplierBean>> {
    final EmpowerSupplierListCallback owner;
    SupplierListType(EmpowerSupplierListCallback callback){
        this.owner=callback;
    }
}
