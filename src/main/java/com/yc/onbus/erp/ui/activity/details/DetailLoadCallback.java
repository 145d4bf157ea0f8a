/*
 * Handles the detail-load response by copying primeKey, sortCols and sortTypes into the activity,
 * building the field list for the form type, and then calling loadForm with those values.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

class DetailLoadCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;
    /**
     * Fallback values: index 0 replaces menuId and index 1 replaces menuCode, used only when the
     * response has no sortCols.
     */
    final List list;
    final int formType;
    final String fieldsName;
    final boolean isChange;

    DetailLoadCallback(FormTypeDetailActivity a, List l, int ft, String fn, boolean ic) {
        this.activity = a;
        this.list = l;
        this.formType = ft;
        this.fieldsName = fn;
        this.isChange = ic;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            activity.primeKey = JsonUtils.getString(jsonObject.get("primeKey"), "");
            activity.menuId = JsonUtils.getString(jsonObject.get("sortCols"), "");
            activity.menuCode = JsonUtils.getString(jsonObject.get("sortTypes"), "");
            // Example: sortCols empty and list ["A","B"] gives menuId "A" and menuCode "B"; with a
            // one-element list menuCode keeps the sortTypes value.
            if (TextUtils.isEmpty(activity.menuId) && list != null) {
                if (list.size() > 0) {
                    activity.menuId = (String) list.get(0);
                }
                if (list.size() > 1) {
                    activity.menuCode = (String) list.get(1);
                }
            }
            activity.emptyText = "";
            // Form types 16 and 17 use field-list mode 2 plus the audit fields; every other type
            // uses mode 0 with no audit fields.
            if (formType == 16 || formType == 17) {
                activity.emptyText = activity.buildFieldList(activity.functionSetting, 2);
                activity.emptyText = activity.appendAuditFields(activity.emptyText, activity.functionSetting);
            } else {
                activity.emptyText = activity.buildFieldList(activity.functionSetting, 0);
            }
            // menuId is passed in both of the first two positions.
            activity.loadForm(activity.menuId, activity.menuId, activity.emptyText, activity.menuCode, fieldsName, isChange);
        } catch (Exception e) {
            // Fields are assigned in order, so an exception part way through leaves the earlier
            // ones updated and loadForm is never called.
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
