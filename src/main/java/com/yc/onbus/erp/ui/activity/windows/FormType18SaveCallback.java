/*
 * Takes a reply that describes a type-18 form's key and sort columns and stores its values on the
 * activity. It then runs submitQuery with the load key and append flag given when it was built.
 * Any exception dismisses the progress indicator instead.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;

import java.util.List;

/**
 * Class: FormType18SaveCallback
 */
class FormType18SaveCallback extends BaseObserver<JsonObject> {

    final FormType18Activity activity;

    final boolean append;

    final List sortNames;

    final String loadKey;

    FormType18SaveCallback(FormType18Activity activity, List sortNames, String loadKey, boolean append) {
        this.activity = activity;
        this.sortNames = sortNames;
        this.loadKey = loadKey;
        this.append = append;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            // The mapping is primeKey to primaryKey, sortCols to tableName, sortTypes to formName,
            // and tableName to formDesc.
            activity.primaryKey = JsonUtils.getString(jsonObject.get("primeKey"), "");
            activity.tableName = JsonUtils.getString(jsonObject.get("sortCols"), "");
            activity.formName = JsonUtils.getString(jsonObject.get("sortTypes"), "");
            // When the reply has no sortCols, the first two sortNames fill tableName and formName.
            // For example, a one-name list sets only tableName and keeps formName from sortTypes.
            if (TextUtils.isEmpty(activity.tableName) && sortNames != null) {
                if (sortNames.size() > 0) {
                    activity.tableName = (String) sortNames.get(0);
                }
                if (sortNames.size() > 1) {
                    activity.formName = (String) sortNames.get(1);
                }

            }
            activity.formDesc = JsonUtils.getString(jsonObject.get("tableName"), "");
            activity.submitQuery(loadKey, append);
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
