/*
 * Receives the sort description reply for BillFormFragment, then starts searchByScan with the
 * bean, form id, tag and key captured at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.List;

/**
 * A non-null response always ends in searchByScan with the fixed code 42.
 */
class SortDataCallback extends BaseObserver<JsonObject> {
    final BillFormFragment activity;
    final List sortColumns;
    final FunctionSettingBean.MasterSlaveBean bean;
    final String formId;
    final String key;
    final String tag;
    SortDataCallback(BillFormFragment activity, List sortColumns, FunctionSettingBean.MasterSlaveBean bean, String formId, String tag, String key) {
        this.activity = activity;
        this.sortColumns = sortColumns;
        this.bean = bean;
        this.formId = formId;
        this.tag = tag;
        this.key = key;
    }
    @Override
    public void onSuccess(JsonObject jsonObj) {
        // A null reply returns without calling searchByScan.
        if (jsonObj == null) {
            return;
        }
        String datetimeCol = "";
        String datetimeType = "";
        String colNames = null;
        // sortCols and sortTypes are read with getAsString, which throws if the element is a JSON
        // null, object or array.
        JsonElement colNameObj = jsonObj.get("sortCols");
        if (colNameObj != null) {
            colNames = colNameObj.getAsString();
        }
        if (!TextUtils.isEmpty(colNames)) {
            String colTypes = null;
            JsonElement colTypeObj = jsonObj.get("sortTypes");
            if (colTypeObj != null) {
                colTypes = colTypeObj.getAsString();
            }
            if (TextUtils.isEmpty(colTypes)) {
            }
        }
        // With no sortCols, the first two entries of sortColumns are taken as column and type,
        // each cast to String; a one-entry list leaves the type empty.
        if (TextUtils.isEmpty(colNames) && sortColumns != null) {
            if (sortColumns.size() > 0) {
                datetimeCol = (String) sortColumns.get(0);
            }
            if (sortColumns.size() > 1) {
                datetimeType = (String) sortColumns.get(1);
            }
        }
        // Every argument comes from the constructor, so the reply's content does not alter this
        // call.
        activity.searchByScan(42, bean, formId, tag, key);
    }

}
