package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Reads the key and sort settings of FormType18ChartActivityNew's form, then loads the records
 * with the search key and load-more flag given at construction.
 */
class FormInfoCallback extends BaseObserver<JsonObject> {
    final FormType18ChartActivityNew activity;
    final List<String> sortParams;
    final String searchKey;
    final boolean isMore;

    FormInfoCallback(FormType18ChartActivityNew activity, List<String> sortParams, String searchKey, boolean isMore) {
        this.activity = activity;
        this.sortParams = sortParams;
        this.searchKey = searchKey;
        this.isMore = isMore;
    }

    @Override
    public void onSuccess(JsonObject json) {
        try {
            activity.primaryKey = JsonUtils.getString(json.get("primeKey"), "");
            // tableName takes "sortCols" and sortOrder takes "sortTypes". When sortCols is empty,
            // the form's sort parameters are used instead: ["a","b"] gives tableName "a" and
            // sortOrder "b".
            activity.tableName = JsonUtils.getString(json.get("sortCols"), "");
            activity.sortOrder = JsonUtils.getString(json.get("sortTypes"), "");
            if (TextUtils.isEmpty(activity.tableName) && sortParams != null) {
                if (sortParams.size() > 0) {
                    activity.tableName = sortParams.get(0);
                }
                if (sortParams.size() > 1) {
                    activity.sortOrder = sortParams.get(1);
                }
            }
            activity.tableCode = JsonUtils.getString(json.get("tableName"), "");
            // The progress stays up; the record request closes it.
            activity.fetchRecords(searchKey, isMore);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }
}
