/*
 * Turns the form configuration response into a list query. It stores the prime key (unless the
 * order is being reset), the sort columns and the sort types on the activity. When the response
 * has no sort columns, it falls back to the caller's sort list. It then takes the first prime key
 * field and the table name and calls queryList. A thrown exception or a reported error dismisses
 * the progress indicator.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

class FormType10ConfigCallback extends BaseObserver<JsonObject> {
    final FormType10Activity activity;
    final boolean resetOrder;
    final List sortList;
    final String defaultOrder;
    final boolean flag;

    FormType10ConfigCallback(FormType10Activity activity, boolean resetOrder, List sortList, String defaultOrder, boolean flag) {
        this.activity = activity;
        this.resetOrder = resetOrder;
        this.sortList = sortList;
        this.defaultOrder = defaultOrder;
        this.flag = flag;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            if (!this.resetOrder) {
                this.activity.primeKey = JsonUtils.getString(result.get("primeKey"), "");
            }
            this.activity.filterText = JsonUtils.getString(result.get("sortCols"), "");
            this.activity.extraText = JsonUtils.getString(result.get("sortTypes"), "");
            // In the fallback, element 0 becomes the sort columns and element 1 the sort types.
            // For example, ["code", "desc"] gives filterText code and extraText desc, while a
            // one-element list keeps the response's sort types.
            if (TextUtils.isEmpty(this.activity.filterText) && this.sortList != null) {
                if (this.sortList.size() > 0) {
                    this.activity.filterText = (String) this.sortList.get(0);
                }
                if (this.sortList.size() > 1) {
                    this.activity.extraText = (String) this.sortList.get(1);
                }
            }
            String primeFieldName = JsonUtils.getString(result.get("primeKey"), "");
            // Only the part before the first semicolon is kept, so "id;line" becomes "id".
            if (!TextUtils.isEmpty(primeFieldName) && primeFieldName.contains(";")) {
                primeFieldName = primeFieldName.substring(0, primeFieldName.indexOf(";"));
            }
            String tableName = JsonUtils.getString(result.get("tableName"), "");
            // The lower-cased sort columns fill both of the first two arguments.
            this.activity.queryList(this.activity.filterText.toLowerCase(), this.activity.filterText.toLowerCase(), this.activity.extraText, this.defaultOrder, this.flag, this.resetOrder, primeFieldName, tableName);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        this.activity.dismissProgress();
    }
}
