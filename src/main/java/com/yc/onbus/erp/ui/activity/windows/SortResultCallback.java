/*
 * Reads default sort settings from a server reply and then asks the activity to build a search
 * condition for one field. The sort columns come from the reply's sortCols and sortTypes, or from
 * the first two entries of the constructor's list when sortCols is missing or empty. The field
 * bean, value, key and type are passed unchanged to buildSearchCondition with the fixed code 42,
 * and a null reply does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

class SortResultCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivityNew activity;
    final List sortList;
    final FunctionSettingBean.MasterSlaveBean fieldBean;
    final String fieldValue;
    final String fieldKey;
    final String fieldType;
    SortResultCallback(FormType497DetailActivityNew activity, List list, FunctionSettingBean.MasterSlaveBean fieldBean, String fieldValue, String fieldKey, String fieldType) {
        this.activity = activity;
        this.sortList = list;
        this.fieldBean = fieldBean;
        this.fieldValue = fieldValue;
        this.fieldKey = fieldKey;
        this.fieldType = fieldType;
    }

    @Override
    public void onSuccess(JsonObject jo) {
        if (jo != null) {
            String defaultFields = "";
            String defaultTypes = "";
            JsonElement element = jo.get("sortCols");
            // sortTypes is read only when sortCols is non-empty.
            if ((element != null) && (!TextUtils.isEmpty(element.getAsString()))) {
                defaultFields = element.getAsString();
                element = jo.get("sortTypes");
                if (element != null) {
                    defaultTypes = element.getAsString();
                }
                if (!TextUtils.isEmpty(defaultTypes)) {
                }
            }
            // A missing sortCols with the list ["name","desc"] gives fields "name" and types
            // "desc"; a list with one entry leaves the types empty.
            if (TextUtils.isEmpty(defaultFields) && (this.sortList != null)) {
                if (this.sortList.size() > 0) {
                    defaultFields = (String)this.sortList.get(0);
                }
                if (this.sortList.size() > 1) {
                    defaultTypes = (String)this.sortList.get(1);
                }
            }
            activity.buildSearchCondition(42, this.fieldBean, this.fieldValue, this.fieldKey, this.fieldType);
        }
    }
}
